/*
 * Delivers an activity result for one of two owners, chosen by kind. Kind 0 turns an intent-sender
 * failure into a cancelled result on the registry. Any other kind handles an image-pick result on
 * ij.c_2.
 */
package app.runnables

import android.app.Activity
import android.content.Intent
import android.content.IntentSender

import androidx.activity.result.ActivityResultRegistry

class IntentResultRunnable(val owner: Any, val resultCode: Int, val data: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                owner as ActivityResultRegistry
                // Here the resultCode field is passed as the request code, and the delivered
                // result code is always RESULT_CANCELED.
                data as IntentSender.SendIntentException
                // Turns the send failure into a result whose intent carries the exception.
                owner.dispatchResult(resultCode, Activity.RESULT_CANCELED, Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", data))
            }
            else -> {
                owner as ij.c_2
                data as Intent?
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val imageUris = owner.f(data, false)
                    // A null from f means no usable image URI was found, and this is reported
                    // through c with an error code and a message.
                    if (imageUris != null) {
                        owner.h(imageUris)
                    } else {
                        owner.c(
                            "missing_valid_image_uri",
                            "Cannot find at least one of the selected images."
                        )
                    }
                } else {
                    owner.e(null)
                }
            }
        }
    }
}
