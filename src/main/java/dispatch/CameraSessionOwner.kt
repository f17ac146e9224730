package dispatch

import android.hardware.camera2.CameraCaptureSession

class CameraSessionOwner {
    class SessionStateListener(val callback: CameraCaptureSession.StateCallback)
}
