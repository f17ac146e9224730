package support

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import firebasecore.CoreMessages
import firebasecore.FirebaseCorePlugin
import futures.FutureBridge
import localauth.AuthMessages
import localauth.AuthReply
import localauth.LocalAuthPlugin
import java.util.concurrent.Executor

/** The camera's exposure compensation, changed on [executor]. */
class ExposureControl(@JvmField val executor: Executor) {
    var exposureCompensationIndex = 0
}

class ExposureRunnable(private val index: Int, private val control: ExposureControl, private val completion: FutureBridge.Completion) : Runnable {
    override fun run() {
        control.exposureCompensationIndex = index
        completion.complete(index)
    }
}

/** Hands a finished prompt's outcome to the waiting call and frees the plug-in for the next prompt. */
class DispatchingCallback(kind: Int, private val plugin: LocalAuthPlugin, private val reply: AuthReply) {
    fun onResult(result: AuthMessages.AuthResult) {
        plugin.authHelper = null
        plugin.authInProgress.set(false)
        reply.success(result)
    }
}

/** Initializes the Firebase app [name] and settles [source] with its name. */
class DispatchingRunnable(
    plugin: FirebaseCorePlugin,
    private val options: CoreMessages.FirebaseOptionsMessage?,
    private val name: String?,
    private val source: TaskCompletionSource<Any?>,
    kind: Int,
) : Runnable {
    override fun run() {
        try {
            source.setResult(FirebaseApp.initializeApp(options, name!!).name)
        } catch (e: Exception) {
            source.setException(e)
        }
    }
}
