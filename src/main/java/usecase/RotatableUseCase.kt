/*
 * RotatableUseCase stores a target rotation as a Surface.ROTATION_* index and combines it with the
 * camera's sensor orientation into degrees; PreviewUseCase only holds a surface provider.
 */
package usecase

import android.hardware.camera2.CameraCharacteristics
import cameracore.CameraSource

/** A use case whose output follows its target rotation (a Surface.ROTATION_* value) against the camera's sensor. */
class RotatableUseCase(private val camera: CameraSource?) {
    @JvmField
    val config = Config()

    private var targetRotation = 0

    fun setTargetRotationInternal(rotation: Int): Boolean {
        if (rotation == targetRotation) return false
        targetRotation = rotation
        return true
    }

    fun attachedCamera() = camera

    /**
     * The result is always in 0 to 359 because of the final modulo; the characteristic is cast to
     * Int, so a null sensor orientation throws.
     */
    fun relativeRotation(camera: CameraSource, mirror: Boolean): Int {
        val sensorDegrees = camera.getCharacteristic(CameraCharacteristics.SENSOR_ORIENTATION) as Int
        val degrees = targetRotation * 90
        // Example: sensor 90 and rotation 1 (90 degrees) give 180 when mirrored, and (90 - 90 +
        // 360) % 360 = 0 otherwise.
        return (if (mirror) sensorDegrees + degrees else sensorDegrees - degrees + 360) % 360
    }

    class Config {
        @JvmField
        var rotation = 0
    }
}

class PreviewUseCase {
    @JvmField
    var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider) {
        surfaceProvider = provider
    }

    interface SurfaceProvider
}
