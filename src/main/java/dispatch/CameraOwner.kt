package dispatch

import android.hardware.camera2.CameraCaptureSession
import android.view.Surface

class CameraOwner {
    /** Hands the owning camera's session events on to its state callback. */
    class SessionStateListener(val owner: CameraCaptureSession.StateCallback)
}

object CameraStateDispatcher {
    fun dispatch(callback: CameraCaptureSession.StateCallback, session: CameraCaptureSession, surface: Surface) = callback.onSurfacePrepared(session, surface)
}
