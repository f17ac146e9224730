package h0

import androidx.camera.core.d_2
import capture.CaptureRequestHandle
import core.CameraController
import java.io.IOException

/** Processes captured images: [b] keeps one in memory, [c] saves it to its request's file. */
class x_2 {
    fun b(key: b_2) = key.a

    fun c(key: b_2): CameraController.ImageResult {
        try {
            key.b().a!!.writeBytes(key.a.data)
        } catch (e: IOException) {
            throw f0.p0_2("Failed to write to file.", e)
        }
        key.a.close()
        return CameraController.ImageResult()
    }

    /** Captured image [a] of request [b]. */
    class b_2(private val request: CaptureRequestHandle, val a: d_2) {
        fun b() = request
    }
}

/** Holds [image] until it is taken to be returned. */
class j0_2(private val image: d_2) {
    fun f() = image
}
