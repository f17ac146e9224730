package l0

import android.os.Looper

/** Thread checks. */
object n_2 {
    fun a() = check(Looper.getMainLooper().isCurrentThread) { "Not in application's main thread" }
}
