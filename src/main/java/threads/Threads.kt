/*
 * checkMainThread throws IllegalStateException unless it is called on the main looper's thread.
 */
package threads

import android.os.Looper

object Threads {
    fun checkMainThread() = check(Looper.getMainLooper().isCurrentThread) { "Not in application's main thread" }
}
