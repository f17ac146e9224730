package preview

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import core.SurfaceProvider
import java.util.concurrent.Executor

/** The preview's GL surface processor: its providers' output surfaces; released once asked and none is left. */
class PreviewController(val executor: Executor, val renderer: GlRenderer = GlRenderer(0), val handler: Handler? = null) :
    SurfaceTexture.OnFrameAvailableListener {
    val surfaceSource = PreviewSurfaceSource()
    val surfaces = HashMap<SurfaceProvider, Surface>()
    var pendingRelease = false
    var released = false
    var surfaceCount = 0

    fun tryRelease() {
        if (pendingRelease && surfaces.isEmpty()) released = true
    }

    override fun onFrameAvailable(texture: SurfaceTexture) = texture.updateTexImage()
}

/** Stand-in for the GL renderer (not rebuilt): ready once it has an input texture; binding its context takes the calling thread. */
class GlRenderer(val textureId: Int) {
    var contextThread: Thread? = null

    fun checkReady(ready: Boolean) = check((textureId != 0) == ready) { "Renderer is not ${if (ready) "ready" else "released"}" }

    fun bindContext() {
        contextThread = Thread.currentThread()
    }
}

/** Once the encoder is done with an input surface: releases it and its texture, and counts it off the controller. */
class SurfaceTextureCallback(val controller: PreviewController, val texture: SurfaceTexture, val surface: Surface) : Runnable {
    override fun run() {
        texture.release()
        surface.release()
        controller.surfaceCount -= 1
    }
}
