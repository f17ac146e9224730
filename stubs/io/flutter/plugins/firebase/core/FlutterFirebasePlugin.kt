// Stand-in for the Flutter Firebase core plug-in interface: its shared thread pool.
package io.flutter.plugins.firebase.core

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

interface FlutterFirebasePlugin {
    companion object {
        @JvmField
        val cachedThreadPool: ExecutorService = Executors.newCachedThreadPool()
    }
}
