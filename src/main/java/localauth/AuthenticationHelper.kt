/*
 * Shows one biometric prompt over a fragment activity and turns its outcome into a single
 * AuthResult for the callback. Success gives SUCCESS, while any error or the end of the activity
 * gives FAILURE. The activity is watched through the lifecycle when one is given, and through the
 * application's activity callbacks otherwise. finish removes whichever watcher was used before
 * answering, and its flag makes any later prompt callback change nothing.
 */
package localauth

import android.app.Activity
import android.app.Application
import android.hardware.biometrics.BiometricPrompt
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import biometric.AuthPrompt
import support.DispatchingCallback
import java.util.concurrent.Executor

/** Runs one biometric prompt over [activity] and reports its outcome to [callback]. */
class AuthenticationHelper(
    private val lifecycle: Lifecycle?,
    private val activity: FragmentActivity,
    options: AuthMessages.AuthOptions,
    strings: AuthMessages.AuthStrings?,
    private val callback: DispatchingCallback,
    allowCredential: Boolean,
) : BiometricPrompt.AuthenticationCallback(), DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    @JvmField
    val uiExecutor: Executor = activity.mainExecutor

    /**
     * strings must not be null here; a null throws when the helper is constructed.
     */
    @JvmField
    val promptInfo = AuthPrompt.PromptInfo(strings!!.signInTitle, strings.reason, strings.cancelButton, allowCredential)

    /**
     * Must be assigned before the activity can end, because stop cancels it.
     */
    lateinit var prompt: AuthPrompt

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = finish(AuthMessages.AuthResult.SUCCESS)

    /**
     * Every error code maps to FAILURE, including the cancel error that stop causes.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = finish(AuthMessages.AuthResult.FAILURE)

    /** Cancels the open prompt when its activity goes away; the waiting call gets FAILURE. */
    private fun stop() {
        prompt.cancel()
        finish(AuthMessages.AuthResult.FAILURE)
    }

    /**
     * Set by the first finish; it is never reset, so one helper answers only one prompt.
     */
    private var finished = false

    /** Answers the call once: a prompt cancelled by [stop] still reports its cancel error afterwards. */
    private fun finish(result: AuthMessages.AuthResult) {
        if (finished) return
        finished = true
        // Unregistering before answering keeps a later destroy event from calling stop again.
        if (lifecycle != null) lifecycle.removeObserver(this) else activity.application.unregisterActivityLifecycleCallbacks(this)
        callback.onResult(result)
    }

    /**
     * Reached only on the lifecycle path, when the observed owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) = stop()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        // The application reports every activity it runs, so only this helper's own activity stops
        // the prompt.
        if (activity === this.activity) stop()
    }
}
