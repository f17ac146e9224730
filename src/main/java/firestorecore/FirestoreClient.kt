package firestorecore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import localstore.IndexStore
import model.DocKey
import mutation.Mutation
import mutation.PatchChange
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** A Firestore instance's local client: its documents, its index entries, and the queue its jobs run on. */
class FirestoreClient {
    val documents = HashMap<DocKey, Map<String, Any?>>()
    val indexStore = IndexStore()
    val asyncQueue = AsyncQueue()
    var autoIndexing = false
        private set

    fun setIndexAutoCreation(enabled: Boolean) {
        autoIndexing = enabled
    }

    fun verifyNotTerminated() = check(!asyncQueue.isShutdown) { "The client has already been terminated" }

    fun ensureActive() = verifyNotTerminated()

    /** Applies all of [mutations] or, when one's condition fails, none, and fails the task. */
    fun write(mutations: List<Mutation>): Task<Void?> = synchronized(documents) {
        val next = HashMap(documents)
        try {
            for (m in mutations) {
                val doc = m.applyTo(next[m.key])
                if (doc == null) next.remove(m.key) else next[m.key] = doc
            }
        } catch (e: IllegalStateException) {
            return Tasks.forException(e)
        }
        documents.clear()
        documents.putAll(next)
        Tasks.forResult(null)
    }
}

/** Runs a client's jobs one at a time, in order. */
class AsyncQueue : ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue()) {
    val executor get() = this

    fun enqueue(job: Runnable): Future<*> = submit(job)

    fun runTask(task: Callable<Any?>): Task<Any?> = Tasks.call(this, task)
}

/** Makes its Firestore instance's client on first use. */
class ClientProvider {
    lateinit var client: FirestoreClient

    fun ensureConfigured() = synchronized(this) {
        if (!::client.isInitialized) client = FirestoreClient()
    }
}

class IndexManager(val provider: ClientProvider)

class PersistentSettings

object UserDataReader {
    fun parseUpdate(data: Map<String, Any?>) = PatchChange(data)
}
