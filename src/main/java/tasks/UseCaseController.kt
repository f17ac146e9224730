package tasks

import android.util.Log
import camera.CameraCallbacks
import camera.FrameInfo

/** The camera's use cases: the configs of those attached, and the session config made from them. */
class UseCaseController {
    val useCaseAttachments = UseCaseAttachments()
    var sessionConfig = emptyList<CameraCallbacks>()

    fun debugLog(message: String, error: Throwable?) = Log.d("UseCaseController", message, error)

    fun refreshSessionConfig() {
        sessionConfig = useCaseAttachments.configs.values.mapNotNull { it.first }
    }

    class UseCaseAttachments {
        val configs = HashMap<String?, Pair<CameraCallbacks?, FrameInfo?>>()

        fun update(id: String?, callbacks: CameraCallbacks?, info: FrameInfo?) {
            configs[id] = callbacks to info
        }
    }
}
