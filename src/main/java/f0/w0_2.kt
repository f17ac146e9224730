/*
 * Writes to Android's Log: a at debug level, e at warning level, and c at error level with its
 * throwable.
 */
package f0

import android.util.Log

/** Logger. */
object w0_2 {
    fun a(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun c(tag: String, message: String, t: Throwable) {
        Log.e(tag, message, t)
    }
}
