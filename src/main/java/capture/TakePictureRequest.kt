package capture

import androidx.camera.core.d_2
import core.CameraController
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.Future

/** The processing of one capture, for the request it serves; [a] is the file to save it to, null to keep it in memory. */
class CaptureRequestHandle(val request: Any?, val a: File? = null) {
    val listener get() = request
}

/** A take-picture request: its capture future, and the callback that gets the final result (a saved file's, or the image kept in memory). */
class TakePictureRequest(val callback: Callback, val captureFuture: Future<*>) {
    var aborted = false
    var completed = false
    var failure: Exception? = null
    val request get() = callback

    fun markComplete() {
        completed = true
    }

    class Callback(private val executor: Executor, private val inMemory: ((d_2) -> Unit)? = null, private val onResult: (CameraController.ImageResult) -> Unit) {
        fun executor() = executor
        fun callbackExecutor() = executor
        fun callback() = inMemory
        fun onFinalResult(result: CameraController.ImageResult) = onResult(result)
    }
}
