package camera2interop

import android.hardware.camera2.CaptureRequest
import concurrent.FutureAdapter
import java.util.concurrent.Executor

/** The capture request options set from outside CameraX, changed on [executor]. */
class CaptureOptionsControl(@JvmField val executor: Executor) {
    @JvmField
    val options = HashMap<CaptureRequest.Key<*>, Any?>()

    fun clearCaptureRequestOptions(completer: FutureAdapter.Completer<Any?>) {
        options.clear()
        completer.complete(null)
    }
}
