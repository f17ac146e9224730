/*
 * Keeps the plug-in's multi-factor state in process-wide maps and answers channel calls when Play
 * services tasks finish. getMultiFactor finds the app by name, takes its current user, throws
 * NoUserException when none is signed in, and otherwise stores the wrapped user under the app
 * name, replacing any earlier entry. ReplyListener forwards a finished task's result or exception
 * to its ListReply.
 */
package firebaseauth

import authcore.FactorAssertion
import authcore.SessionSource
import authcoreimpl.SessionSourceImpl
import channel.ListReply
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import errors.NoUserException

/** The plug-in's multi-factor state: each app's handle by app name, and assertions by id. */
object MultiFactorStore {
    @JvmField
    val sessionSources = HashMap<String, SessionSource>()

    @JvmField
    val assertions = HashMap<String, FactorAssertion>()

    /**
     * A null app throws NullPointerException before any lookup, and FirebaseApp.getInstance throws
     * when no app has that name, so nothing is stored in either case.
     */
    @JvmStatic
    fun getMultiFactor(app: FirebaseAuthMessages.AuthApp?): SessionSourceImpl =
        SessionSourceImpl(FirebaseAuth.getInstance(FirebaseApp.getInstance(app!!.appName)).currentUser ?: throw NoUserException())
            .also { sessionSources[app.appName] = it }
}

interface FirebaseAuthMessages {
    class AuthApp(val appName: String)
}

typealias SessionReply = ListReply
typealias EnrollReply = ListReply
typealias CompletionListener = ReplyListener

/** Answers the waiting call with the task's result or its error. */
class ReplyListener(private val reply: ListReply, kind: Int) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        if (task.isSuccessful) reply.success(task.result) else reply.error(task.exception!!)
    }
}
