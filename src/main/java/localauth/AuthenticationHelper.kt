package localauth

import android.app.Activity
import android.app.Application
import android.hardware.biometrics.BiometricPrompt
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import biometric.AuthPrompt
import support.DispatchingCallback
import java.util.concurrent.Executor

/** Runs one biometric prompt over [activity] and reports its outcome to [callback]. */
class AuthenticationHelper(
    lifecycle: Lifecycle?,
    activity: FragmentActivity,
    options: AuthMessages.AuthOptions,
    strings: AuthMessages.AuthStrings?,
    private val callback: DispatchingCallback,
    allowCredential: Boolean,
) : BiometricPrompt.AuthenticationCallback(), LifecycleObserver, Application.ActivityLifecycleCallbacks {
    @JvmField
    val uiExecutor: Executor = activity.mainExecutor

    @JvmField
    val promptInfo = AuthPrompt.PromptInfo(strings!!.signInTitle, strings.reason, strings.cancelButton, allowCredential)

    lateinit var prompt: AuthPrompt

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = callback.onResult(AuthMessages.AuthResult.SUCCESS)

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = callback.onResult(AuthMessages.AuthResult.FAILURE)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
