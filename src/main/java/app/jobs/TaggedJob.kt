package app.jobs

import com.google.android.gms.tasks.TaskCompletionSource
import firestorecore.FirestoreClient

/** A job on a Firestore client's queue; [tag] 7, the only one, completes [tcs] with the cached documents of collection [text]. */
class TaggedJob(val sync: Any?, val text: Any?, val tcs: Any?, val tag: Int) : Runnable {
    override fun run() {
        val source = tcs as TaskCompletionSource<Any?>
        try {
            val client = sync as FirestoreClient
            source.setResult(synchronized(client.documents) { client.documents.filterKeys { it.collection == text } })
        } catch (e: Exception) {
            source.setException(e)
        }
    }
}
