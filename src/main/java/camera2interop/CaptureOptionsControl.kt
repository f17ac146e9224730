package camera2interop

import concurrent.FutureAdapter
import java.util.concurrent.Executor
import tasks.UseCaseController

/** The capture request options set from outside CameraX (the overrides of [cameraControl]), changed on [executor]. */
class CaptureOptionsControl(@JvmField val executor: Executor, @JvmField val cameraControl: UseCaseController.CameraControl) {
    fun clearCaptureRequestOptions(completer: FutureAdapter.Completer<Any?>) {
        cameraControl.clearOverrides()
        completer.complete(null)
    }
}
