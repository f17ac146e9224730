package preview

import android.view.Surface
import core.SurfaceProvider

/** The GL output-surface table; a surface has NO_CONFIG until an EGL output is made for it. */
class PreviewSurfaceSource {
    var current = false
    val surfaceMap = HashMap<Surface, Any>()

    fun makeCurrent(current: Boolean) {
        this.current = current
    }

    fun checkInitialized() = check(current) { "GL context is not current" }

    companion object {
        val NO_CONFIG = Any()
    }
}

/** Drops a provider's surface from the controller once the provider is done with it. */
class SurfaceReleaseListener(val controller: PreviewController, val provider: SurfaceProvider) : Runnable {
    override fun run() {
        controller.surfaces.remove(provider)?.let(controller.surfaceSource.surfaceMap::remove)
        controller.tryRelease()
    }
}

class SurfaceProcessor {
    var released = false

    fun release() {
        released = true
    }
}
