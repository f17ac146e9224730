package camera2interop

import concurrent.FutureAdapter
import java.util.concurrent.Executor

/** The capture request options set from outside CameraX, changed on [executor]. */
class CaptureOptionsControl(@JvmField val executor: Executor) {
    fun clearCaptureRequestOptions(completer: FutureAdapter.Completer<Any?>) {
        completer.complete(null)
    }
}
