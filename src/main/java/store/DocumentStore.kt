package store

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.runnables.SwitchTask
import async.WorkQueue
import com.google.firebase.firestore.f_2
import sorted.SortedSet
import sync.MutationQueue
import sync.Purpose
import sync.Target
import java.util.function.Supplier

/** Local document store: which targets reference which keys, each target's metadata, and the writes not yet acknowledged. */
class DocumentStore(val persistence: Persistence = Persistence(), queue: WorkQueue = WorkQueue()) {
    val references = References()
    val targets = HashMap<Int, ListenRequest>()
    val targetCache = TargetCache()
    val worker = GarbageCollector.Scheduler(this, GarbageCollector(), queue)
    val mutationQueue = MutationQueue()

    fun targetCache() = targetCache

    /** The target's data, kept under the next id the first time it is asked for. */
    fun allocateTarget(target: Target) = targets.values.firstOrNull { it.query == target.path } ?: ListenRequest(target, (targets.keys.maxOrNull() ?: 0) + 1).also { targets[it.targetId] = it }

    class References {
        var byKey = SortedSet(compareBy<KeyReference>({ it.key }, { it.targetId }))
        var byTarget = SortedSet(compareBy<KeyReference>({ it.targetId }, { it.key }))
    }

    /** The persisted copies of the targets. */
    class TargetCache {
        val persisted = HashMap<Int, ListenRequest>()

        fun update(target: ListenRequest) {
            persisted[target.targetId] = target
        }

        fun lastVersion() = persisted.values.maxOfOrNull { it.snapshotVersion } ?: 0L
    }

    companion object {
        /** A target is written again when its resume token or limbo-free version moved, or the change moved documents. */
        fun shouldPersist(old: ListenRequest, new: ListenRequest, change: TargetChange?) =
            old.resumeToken != new.resumeToken || old.lastLimboFreeSnapshotVersion != new.lastLimboFreeSnapshotVersion ||
                change != null && (change.added.any() || change.removed.any())
    }
}

/** Runs the store's transactions one at a time; its delegate keeps when each key was last used. */
class Persistence {
    private val delegate = ReferenceDelegate()

    fun delegate() = delegate

    fun runTransaction(action: String, op: Supplier<Any?>): Any? = synchronized(this) { op.get() }

    class ReferenceDelegate {
        var sequence = 0L
        val lastUsed = HashMap<String, Long>()

        fun touch(key: String) {
            lastUsed[key] = ++sequence
        }
    }
}

class KeyReference(val targetId: Int, val key: String)

/** A target the store keeps and the backend listens to, under [targetId], from [snapshotVersion] on. */
class ListenRequest(
    val query: String, val targetId: Int, val sequence: Long, val purpose: Int, val snapshotVersion: Long,
    val lastLimboFreeSnapshotVersion: Long, val resumeToken: String, val expectedCount: Int?,
) {
    constructor(target: Target, targetId: Int, snapshotVersion: Long = 0, purpose: Purpose = Purpose.LISTEN) :
        this(target.path, targetId, 0, purpose.ordinal, snapshotVersion, 0, "", null)
}

class TargetChange(val targetId: Int, val added: List<String>, val removed: List<String>, val fromCache: Boolean)

object StorageCleaner {
    /** Deletes the local database of one Firestore instance. */
    fun clearPersistence(context: Context, databaseId: String, persistenceKey: String) {
        val name = "firestore.$persistenceKey.$databaseId"
        if (!context.deleteDatabase(name) && context.getDatabasePath(name).exists()) throw f_2("Failed to clear persistence: $name")
    }
}

/** Forgets the keys that no target references any more. */
class GarbageCollector {
    fun collect(store: DocumentStore): Result {
        val lastUsed = store.persistence.delegate().lastUsed
        val orphans = lastUsed.keys - store.references.byKey.map { it.key }.toSet()
        lastUsed.keys -= orphans
        return Result(orphans.size)
    }

    class Result(val removed: Int)

    /** Runs a collection every DELAY_MS once started. */
    class Scheduler(val store: DocumentStore, val outer: GarbageCollector, val queue: WorkQueue) {
        var hasRun = false
        var task: Any? = null

        fun start() {
            task = queue.schedule(WorkQueue.TaskId.GARBAGE_COLLECTION, DELAY_MS, SwitchTask(this, 23))
        }
    }

    companion object {
        const val DELAY_MS = 300_000L
    }
}

class SchemaMigration(val db: SQLiteDatabase)
