package dispatch;

import android.hardware.camera2.CameraDevice;

/** Hands device events on to the framework callback as they come, a null device included. */
public class DeviceCallbackWrapper {
    public final CameraDevice.StateCallback wrapped;

    public DeviceCallbackWrapper(CameraDevice.StateCallback wrapped) {
        this.wrapped = wrapped;
    }

    public void onOpened(CameraDevice device) {
        wrapped.onOpened(device);
    }
}
