package authcore

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth

/** A user's multi-factor handle, from which sessions are asked. */
interface SessionSource

/** A proof of a second factor, to be enrolled. */
interface FactorAssertion

/** Turns the session token that [auth]'s backend issued into the session result. */
class SessionContinuation(auth: FirebaseAuth) : Continuation<Any?, Task<Any?>> {
    override fun then(task: Task<Any?>): Task<Any?> = Tasks.forResult(task.result)
}

/** Makes one second factor's assertions: from an enrollment id and a one-time code, or its default one. */
class SecondFactorGenerator(private val factorId: String) {
    fun assertionFor(enrollmentId: String, oneTimeCode: String) = Assertion(factorId, enrollmentId, oneTimeCode)

    fun defaultAssertion() = Assertion(factorId, null, null)

    data class Assertion(val factorId: String, val enrollmentId: String?, val oneTimeCode: String?) : FactorAssertion
}

class SignInCredential(private val providerId: String, private val accessToken: String?) {
    fun payload() = mapOf("providerId" to providerId, "accessToken" to accessToken)
}
