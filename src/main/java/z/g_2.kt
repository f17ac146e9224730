package z

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice

class g_2 {
    /** Capture callback whose events are forwarded to [a]. */
    class b_2(val a: CameraCaptureSession.CaptureCallback)

    /** Session state callback whose events are forwarded to [a]. */
    class c_2(val a: CameraCaptureSession.StateCallback)
}

class r_2 {
    /** Device state callback whose events are forwarded to [a]. */
    class b_2(val a: CameraDevice.StateCallback)
}
