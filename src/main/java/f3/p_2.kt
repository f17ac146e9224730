package f3

import android.os.Build

/** A value [d] guarded by lock [c]. */
class p_2 {
    val c = Any()
    var d = 0

    fun interface a_2 {
        fun a(value: Int)
    }
}

class y_2 {
    companion object {
        val a_5 = Build.VERSION.SDK_INT
    }
}
