/*
 * Keeps a single m0.c_2, made by m0.g_2 around a main-looper Handler, and returns it from v.
 */
package tc

import android.os.Handler
import android.os.Looper

object d_2 {
    private val mainExecutor: m0.c_2 = m0.g_2(Handler(Looper.getMainLooper()))

    /** The main thread's executor. */
    fun v() = mainExecutor
}
