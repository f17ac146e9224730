/*
 * Delivers a result or error to one of several owners, chosen by kind. The secondary constructor
 * takes data before resultCode and forwards both in the primary order. Kind 0 routes a synchronous
 * contract result through the registry's maps, kinds 1 to 3 forward the int code and the data to
 * camera or f_2 callbacks, and any other kind handles a single-image pick.
 */
package app.runnables

import android.app.Activity
import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract

import l8.f_2

class ResultRunnable(val owner: Any, val resultCode: Int, val data: Any?, val kind: Int) : Runnable {

    constructor(owner: Any, data: Any?, resultCode: Int, kind: Int) : this(owner, resultCode, data, kind)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                owner as ActivityResultRegistry
                data as ActivityResultContract.SynchronousResult<*>
                val value = data.a
                // resultCode acts as the request code here. A code with no key in owner.a drops
                // the result.
                val key = owner.a.get(resultCode)
                if (key != null) {
                    val holder = owner.e.get(key)
                    // With no callback registered, key is removed from g_4 and the value is stored
                    // in f. With a callback, the value is delivered only if key was still present
                    // in d and is removed from it now, so it is delivered at most once.
                    if (holder?.a == null) {
                        owner.g_4.remove(key)
                        owner.f.put(key, value)
                    } else {
                        val callback = holder.a as ActivityResultCallback<Any?>
                        if (owner.d.remove(key)) {
                            callback.onActivityResult(value)
                        }
                    }
                }
            }
            1 -> {
                owner as z.g_2.b_2
                data as CameraCaptureSession
                // resultCode is passed as the sequence id.
                owner.a.onCaptureSequenceAborted(data, resultCode)
            }
            2 -> {
                owner as z.r_2.b_2
                data as CameraDevice
                // resultCode is passed as the error code.
                owner.a.onError(data, resultCode)
            }
            3 -> {
                owner as f_2.a_2
                data as f_2
                data.b0(owner.a, owner.b, resultCode)
            }
            else -> {
                owner as ij.c_2
                data as Intent?
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val imageUris = owner.f(data, false)
                    if (imageUris == null) {
                        owner.c("no_valid_image_uri", "Cannot find the selected image.")
                    } else {
                        owner.h(imageUris)
                    }
                } else {
                    owner.e(null)
                }
            }
        }
    }
}
