/*
 * error logs a message and throwable at error level and returns Log's result.
 */
package util

import android.util.Log

object Logger {
    fun error(tag: String, message: String, error: Throwable) = Log.e(tag, message, error)
}
