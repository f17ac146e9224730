package preview

import android.view.Surface
import core.SurfaceProvider
import java.util.concurrent.Executor

/** The preview's GL surface processor: its providers' output surfaces; released once asked and none is left. */
class PreviewController(val executor: Executor) {
    val surfaceSource = PreviewSurfaceSource()
    val surfaces = HashMap<SurfaceProvider, Surface>()
    var pendingRelease = false
    var released = false

    fun tryRelease() {
        if (pendingRelease && surfaces.isEmpty()) released = true
    }
}
