/*
 * Builds and shows the platform biometric prompt from a PromptInfo, and cancels it through one
 * CancellationSignal that every authenticate call shares.
 */
package biometric

import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.Executor

/** The system biometric prompt over [activity]; its outcome goes to [callback] on [executor]. */
class AuthPrompt(private val activity: FragmentActivity, private val executor: Executor, private val callback: BiometricPrompt.AuthenticationCallback) {
    class PromptInfo(val title: String, val description: String, val negativeText: String, val allowCredential: Boolean)

    private val signal = CancellationSignal()

    fun authenticate(info: PromptInfo) {
        val builder = BiometricPrompt.Builder(activity).setTitle(info.title).setDescription(info.description)
        /**
         * BiometricPrompt.Builder treats device credential and a negative button as exclusive, so
         * only one is set. Pressing the button reports a user-cancel error, with the button's
         * text, to the callback.
         */
        if (info.allowCredential) {
            builder.setDeviceCredentialAllowed(true)
        } else {
            builder.setNegativeButton(info.negativeText, executor) { _, _ ->
                callback.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, info.negativeText)
            }
        }
        builder.build().authenticate(signal, executor, callback)
    }

    fun cancel() = signal.cancel()
}
