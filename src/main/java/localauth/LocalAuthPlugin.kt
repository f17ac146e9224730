/*
 * Holds the local-auth plug-in's state and decides whether this device can authenticate at all, by
 * a secure lock screen or by a weak biometric. Both system services are looked up once, from the
 * context given at construction. The activity, lifecycle and helper start as null and are public,
 * so the host fills them in.
 */
package localauth

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.hardware.biometrics.BiometricManager
import androidx.lifecycle.Lifecycle
import java.util.concurrent.atomic.AtomicBoolean

/** The local auth plug-in's state: the attached activity and the one prompt that may run. */
class LocalAuthPlugin(context: Context) : LocalAuthMessages.LocalAuthApi {
    /**
     * Atomic, so a compare-and-set can claim the one running prompt without a lock.
     */
    @JvmField
    val authInProgress = AtomicBoolean(false)

    @JvmField
    var activity: Activity? = null

    @JvmField
    var lifecycle: Lifecycle? = null

    @JvmField
    var authHelper: AuthenticationHelper? = null

    @JvmField
    val keyguardManager: KeyguardManager? = context.getSystemService(KeyguardManager::class.java)

    @JvmField
    val biometricManager: BiometricManager? = context.getSystemService(BiometricManager::class.java)

    val biometricChecker get() = biometricManager

    /**
     * Either route is enough. A null service only makes its own side false, so with no keyguard
     * manager a BIOMETRIC_SUCCESS answer still returns true.
     */
    fun canAuthenticate() = keyguardManager?.isDeviceSecure == true || biometricManager?.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
}
