package dispatch;

import android.hardware.camera2.CameraCaptureSession;

/** Hands session events on to the framework callback as they come, a null session included. */
public class SessionCallbackWrapper {
    public final CameraCaptureSession.StateCallback wrapped;

    public SessionCallbackWrapper(CameraCaptureSession.StateCallback wrapped) {
        this.wrapped = wrapped;
    }

    public void onConfigureFailed(CameraCaptureSession session) {
        wrapped.onConfigureFailed(session);
    }

    public void onClosed(CameraCaptureSession session) {
        wrapped.onClosed(session);
    }
}
