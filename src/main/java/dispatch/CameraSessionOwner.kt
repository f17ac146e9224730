/*
 * Each SessionStateListener wraps its session state callback in a SessionCallbackWrapper on
 * creation.
 */
package dispatch

import android.hardware.camera2.CameraCaptureSession

class CameraSessionOwner {
    class SessionStateListener(stateCallback: CameraCaptureSession.StateCallback) {
        val callback = SessionCallbackWrapper(stateCallback)
    }
}
