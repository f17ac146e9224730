package f0

import android.util.Log

/** Logger. */
object w0_2 {
    fun a(tag: String, message: String) {
        Log.d(tag, message)
    }
}
