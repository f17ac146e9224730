package y

import android.hardware.camera2.TotalCaptureResult

class m_2 {
    var runs = 0

    fun y() {
        runs++
    }

    /** The listeners of capture results: [a]. */
    class b_2 {
        val a = HashSet<c_2>()
    }

    /** Takes a capture result; true when done with them. */
    fun interface c_2 {
        fun a(result: TotalCaptureResult?): Boolean
    }
}
