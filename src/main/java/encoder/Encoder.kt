package encoder

import android.view.Surface

/** A media encoder fed from a surface. */
class Encoder {
    var started = false

    fun start() {
        started = true
    }

    interface SurfaceInput {
        fun interface SurfaceListener {
            fun onSurface(surface: Surface)
        }
    }
}
