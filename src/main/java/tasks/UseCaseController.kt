package tasks

import android.hardware.camera2.CameraDevice
import android.util.Log
import camera.CameraCallbacks
import camera.FrameInfo

/** Camera [cameraId]: attaches use cases to its capture session and opens and closes the device (states in surfaces.StateNames). */
class UseCaseController(val cameraId: String) {
    val attachmentTable = AttachmentTable()
    val useCaseAttachments get() = attachmentTable
    val cameraControl = CameraControl()
    val reopenHandler = ReopenHandler()
    var captureSession = createSession()
    var cameraDevice: CameraDevice? = null
    var repeatingUseCase: UseCaseInfo? = null
    var surfaceUseCases: Collection<String> = emptyList()
    var sessionConfig = emptyList<CameraCallbacks>()
    private var current = 1
    val state get() = current

    fun debugLog(message: String, t: Throwable?) {
        Log.d("Camera2CameraImpl", "{$cameraId} $message", t)
    }

    fun setState(state: Int) {
        current = state
    }

    fun createSession() = Session()

    fun updateSessionConfig() {
        captureSession.useCases = attachmentTable.activeUseCases().toList()
        sessionConfig = captureSession.useCases.mapNotNull { attachmentTable.configs[it]?.first }
    }

    fun refreshSessionConfig() = updateSessionConfig()

    fun resetSession() {
        captureSession.open = false
    }

    fun isSessionClosed() = !captureSession.open

    fun openDevice() {
        captureSession.open = true
    }

    fun updateSurfaceState() {
        surfaceUseCases = attachmentTable.attachedUseCases().toList()
    }

    fun refreshControls() {
        cameraControl.meteringState.enabled = true
    }

    fun closeInternal() {
        cameraDevice?.close()
        finishClose()
    }

    fun finishClose() {
        cameraDevice = null
        setState(1)
    }

    /** One use case of an attach or detach: its id and class. */
    class UseCaseInfo(private val id: String, private val type: Class<*>) {
        fun id() = id
        fun useCaseType() = type
    }

    /** The attached use cases by id, each with whether it is active, and their configs. */
    class AttachmentTable {
        val attachments = LinkedHashMap<String, Boolean>()
        val configs = HashMap<String?, Pair<CameraCallbacks?, FrameInfo?>>()

        fun update(id: String?, callbacks: CameraCallbacks?, info: FrameInfo?) {
            configs[id] = callbacks to info
        }

        fun isAttached(id: String?) = id in attachments
        fun activeUseCases() = attachments.filterValues { it }.keys
        fun attachedUseCases() = attachments.keys

        fun markInactive(id: String?) {
            if (id in attachments) attachments[id!!] = false
        }
    }

    /** Camera control: preview and metering settings, capture overrides, and whether it is [running]. */
    class CameraControl {
        val previewState = PreviewState()
        val meteringState = MeteringState()
        val overrides = HashMap<String, Any?>()
        var running = false

        fun clearOverrides() = overrides.clear()

        fun setActive(active: Boolean) {
            running = active
        }
    }

    class PreviewState {
        var config: Any? = null
    }

    class MeteringState {
        var enabled = true
    }

    /** A reopen of the device, [pending] until it runs or is cancelled. */
    class ReopenHandler {
        var pending = false

        fun cancel() = pending.also { pending = false }
    }

    /** A capture session: the use cases it streams, while [open]. */
    class Session {
        var useCases: Collection<String> = emptyList()
        var open = false
    }

    companion object {
        fun useCaseId(useCase: UseCaseInfo) = useCase.id()
    }
}
