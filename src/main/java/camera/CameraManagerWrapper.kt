/*
 * Holds wrapped camera availability and session state callbacks; SessionDispatch calls a state
 * callback's onReady directly with the given session.
 */
package camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraManager

class CameraManagerWrapper {
    class AvailabilityCallbackWrapper(val wrappedCallback: CameraManager.AvailabilityCallback)
}

class SessionCallbacks {
    class Adapter(val callback: CameraCaptureSession.StateCallback)
}

object SessionDispatch {
    fun notifySession(callback: CameraCaptureSession.StateCallback, session: CameraCaptureSession) = callback.onReady(session)
}
