/*
 * Forwards calls: one to an availability callback's access-priority change hook, the other to a
 * release Runnable.
 */
package camera

import android.hardware.camera2.CameraManager

class CameraCallbacks {
    companion object {
        fun notifyCallback(callback: CameraManager.AvailabilityCallback) = callback.onCameraAccessPrioritiesChanged()
    }

    class ReleaseCallback(private val onReleased: Runnable) {
        fun onRelease() = onReleased.run()
    }
}
