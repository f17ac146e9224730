package ia

import android.graphics.SurfaceTexture
import android.view.Surface
import java.util.concurrent.CopyOnWriteArrayList

/** Video view: tells its listeners [a] when its surface [A], drawn from texture [z], goes away. */
class j_2 {
    val a = CopyOnWriteArrayList<Listener>()
    var z: SurfaceTexture? = null
    var A: Surface? = null

    fun interface Listener {
        fun q()
    }
}
