package logging

import android.util.Log

object AppLogger {
    /** Level 1 logs at debug priority, any other level as a warning. */
    @JvmStatic
    fun log(level: Int, tag: String, format: String, vararg args: Any?) {
        Log.println(if (level == 1) Log.DEBUG else Log.WARN, tag, String.format(format, *args))
    }
}
