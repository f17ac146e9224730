/*
 * Enrolls a factor by storing its assertion in the user's enrolled factors under the display name.
 */
package authcoreimpl

import authcore.FactorAssertion
import authcore.SessionSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseUser

/** The multi-factor handle of a signed-in [user]. */
class SessionSourceImpl(@JvmField val user: FirebaseUser) : SessionSource {
    /**
     * The returned task is already complete with a null result.
     */
    fun enroll(assertion: FactorAssertion?, displayName: String?): Task<Any?> {
        user.enrolledFactors[displayName] = assertion
        return Tasks.forResult(null)
    }
}
