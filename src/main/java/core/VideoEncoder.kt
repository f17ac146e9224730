package core

import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor

/** An encoder fed through an input Surface of its resolution; on release the surface goes back to whoever gave it. */
class VideoEncoder(val resolution: Size) {
    var input: Surface? = null
    private var onReleased: Runnable? = null

    fun provideSurface(surface: Surface, executor: Executor, callback: Runnable) {
        input = surface
        onReleased = Runnable { executor.execute(callback) }
    }

    fun release() {
        input = null
        onReleased?.run()
    }

    fun interface EncoderCallback {
        fun deliver(output: EncoderOutput?)
    }

    class EncoderOutput
}
