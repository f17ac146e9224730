/*
 * Declares a characteristic lookup by key, and a holder for an optional repeating-request
 * completer.
 */
package cameracore

import android.hardware.camera2.CameraCharacteristics
import concurrent.FutureAdapter

fun interface CameraSource {
    fun getCharacteristic(key: CameraCharacteristics.Key<*>): Any?
}

class RepeatingRequestWaiter {
    @JvmField
    var completer: FutureAdapter.Completer<Any?>? = null
}
