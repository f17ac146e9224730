/*
 * Each DeviceStateListener wraps its device state callback in a DeviceCallbackWrapper on creation.
 */
package dispatch

import android.hardware.camera2.CameraDevice

class CameraDeviceOwner {
    class DeviceStateListener(val stateCallback: CameraDevice.StateCallback) {
        val callback = DeviceCallbackWrapper(stateCallback)
    }
}
