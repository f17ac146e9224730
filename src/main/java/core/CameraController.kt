package core

import java.util.concurrent.Executor

/** Takes the camera's requests; each callback hears of its request on its own executor. */
class CameraController {
    val requests = ArrayList<ControllerRequest?>()

    fun submit(callback: ControllerCallback?, executor: Executor?, request: ControllerRequest?) {
        requests += request
        executor?.execute { callback?.onSubmitted(request) }
    }

    /** The final result of one image capture. */
    class ImageResult

    fun interface ControllerCallback {
        fun onSubmitted(request: ControllerRequest?)
    }

    class ControllerRequest
}
