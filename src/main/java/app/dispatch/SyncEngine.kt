package app.dispatch

import firestorecore.FirestoreClient
import java.util.concurrent.Callable
import model.DocKey

typealias SyncEngine = FirestoreClient

/** Work on a Firestore client's queue; [tag] 0, the only one, reads the cached data of document [payload]. */
class ClientTask(val tag: Int, val client: SyncEngine, val payload: Any?) : Callable<Any?> {
    override fun call() = synchronized(client.documents) { client.documents[payload as DocKey] }
}
