package capture

import core.CameraController
import java.util.concurrent.Executor
import java.util.concurrent.Future

/** The processing of one capture, for the request it serves. */
class CaptureRequestHandle(val request: Any?)

/** A take-picture request: its capture future, and the callback that gets the final result. */
class TakePictureRequest(val callback: Callback, val captureFuture: Future<*>) {
    var aborted = false
    var completed = false

    fun markComplete() {
        completed = true
    }

    class Callback(private val executor: Executor, private val onResult: (CameraController.ImageResult) -> Unit) {
        fun executor() = executor
        fun onFinalResult(result: CameraController.ImageResult) = onResult(result)
    }
}
