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
