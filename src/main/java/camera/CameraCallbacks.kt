package camera

import android.hardware.camera2.CameraManager

class CameraCallbacks {
    companion object {
        fun notifyCallback(callback: CameraManager.AvailabilityCallback) = callback.onCameraAccessPrioritiesChanged()
    }
}
