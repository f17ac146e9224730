/*
 * Reads one camera characteristic by key from the wrapped CameraCharacteristics.
 */
package camera2compat

import android.hardware.camera2.CameraCharacteristics

class CharacteristicsCompat(private val characteristics: CameraCharacteristics) {
    fun get(key: CameraCharacteristics.Key<*>): Any? = characteristics.get(key)
}
