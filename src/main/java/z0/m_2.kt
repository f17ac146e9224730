package z0

import android.view.Surface
import java.util.concurrent.atomic.AtomicBoolean

/** Frame processor drawing to [g]: [k] is set while it runs; frame [f] and queue [c] are guarded by [e]. */
class m_2(val g: Surface) {
    val k = AtomicBoolean()
    val e = Any()
    var f: Any? = null
    val c = ArrayList<Any?>()

    fun c() = k.set(true)
}

/** A frame source whose current frame id is [t]. */
class e_2(val t: Int) {
    interface c_2
}
