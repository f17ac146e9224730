// Stand-in for com.google.firebase.FirebaseApp: the process's named apps.
package com.google.firebase

import java.util.concurrent.atomic.AtomicBoolean

class FirebaseApp private constructor(val name: String, val options: Any?) {
    val resourceManagement = AtomicBoolean()
    var inBackground = false

    fun ensureActive() = check(synchronized(apps) { apps[name] } === this) { "FirebaseApp $name was deleted" }

    fun onBackgroundChanged(background: Boolean) {
        inBackground = background
    }
    var isDataCollectionDefaultEnabled = true

    companion object {
        private val apps = HashMap<String, FirebaseApp>()

        /**
         * A name already in use returns its existing app here, unlike Firebase, which throws
         * IllegalStateException.
         */
        @JvmStatic
        fun initializeApp(options: Any?, name: String) = synchronized(apps) { apps.getOrPut(name) { FirebaseApp(name, options) } }

        @JvmStatic
        fun getInstance(name: String) = synchronized(apps) { apps[name] } ?: throw IllegalStateException("FirebaseApp $name doesn't exist")

        @JvmStatic
        fun getApps() = synchronized(apps) { apps.values.toList() }
    }
}
