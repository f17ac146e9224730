package core

import android.view.Surface
import java.util.concurrent.Executor

/** Hands out its output surface; the listener is run on the executor once the surface is to be released. */
class SurfaceProvider(val surface: Surface) {
    var onRelease: Runnable? = null

    fun getSurface(executor: Executor, listener: Runnable): Surface {
        onRelease = Runnable { executor.execute(listener) }
        return surface
    }
}
