/*
 * m0 formats message with args and calls common.Errors.fail only when condition is false; T logs
 * at error level.
 */
package tj

import android.util.Log

/** Hard assertions. */
object y_2 {
    fun m0(message: String, condition: Boolean, vararg args: Any?) {
        if (!condition) common.Errors.fail(String.format(message, *args))
    }

    fun T(tag: String, message: String, t: Throwable) {
        Log.e(tag, message, t)
    }
}
