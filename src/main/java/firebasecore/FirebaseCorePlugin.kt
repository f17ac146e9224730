/*
 * Declares the core host API and its initialize reply, and lists the initialized Firebase apps.
 * listenToResponse answers the reply once the completion source's task finishes: on success the
 * result goes out as the first element of the reply list, and on failure the exception is wrapped
 * and sent instead.
 */
package firebasecore

import channel.ListReply
import channel.MessageReply
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import util.CodedException

interface CoreMessages {
    interface FirebaseCoreHostApi {
        class InitializeReply(ret: ArrayList<Any?>, reply: MessageReply) : ListReply(ret, reply)
    }

    class FirebaseOptionsMessage
}

class FirebaseCorePlugin : CoreMessages.FirebaseCoreHostApi {
    companion object {
        /**
         * Read afresh from FirebaseApp.getApps on every access, so apps added later appear.
         */
        val apps get() = FirebaseApp.getApps()

        @JvmStatic
        fun listenToResponse(source: TaskCompletionSource<Any?>, reply: CoreMessages.FirebaseCoreHostApi.InitializeReply) {
            source.task.addOnCompleteListener {
                if (it.isSuccessful) reply.success(it.result) else reply.error(it.exception!!)
            }
        }
    }
}

class PlatformException(code: String, message: String?) : CodedException(code, message)
