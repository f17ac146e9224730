package sync

/** The Firestore client: its sync engine, and the event manager that listens through it. */
class SyncClient(val syncEngine: SyncEngine) {
    val eventManager = ListenerMap(syncEngine)
}

/** Runs queries against the local store, and against the backend for the listens that need it. */
class SyncEngine(val localStore: LocalStore, val remoteStore: RemoteStore) {
    val pendingWritesCallbacks = HashMap<Int, MutableList<Any?>>()
    val queryViews = HashMap<Query, TargetData>()
    var callback: ListenerMap? = null

    fun assertCallback(method: String) = checkNotNull(callback) { "Trying to call $method before setting callback" }

    fun listen(query: Query, listenToRemote: Boolean) {
        assertCallback("listen")
        val target = localStore.allocateTarget(query.toTarget())
        queryViews[query] = target
        if (listenToRemote) remoteStore.listen(target)
    }
}

typealias LocalStore = store.DocumentStore

class MutationQueue {
    val unacknowledgedBatchIds = ArrayList<Int>()

    fun highestUnacknowledgedBatchId() = unacknowledgedBatchIds.maxOrNull() ?: -1
}

/** The backend connection: the targets it listens to while its network is enabled. */
class RemoteStore {
    var networkEnabled = true
    val listenTargets = HashMap<Int, TargetData>()

    fun listen(target: TargetData) {
        listenTargets[target.targetId] = target
    }
}

data class Query(val path: String) {
    fun toTarget() = Target(path)
}

data class Target(val path: String)

typealias TargetData = store.ListenRequest

enum class OnlineState { UNKNOWN, ONLINE, OFFLINE }

class ViewSnapshot(val documents: List<Any?>, val isFromCache: Boolean)

/** The event manager: each query's listeners, and the sync engine that listens for them. */
class ListenerMap(val syncEngine: SyncEngine) {
    val queries = HashMap<Query, ListenerEntry>()
    var onlineState = OnlineState.UNKNOWN
    val snapshotsInSyncListeners = ArrayList<Runnable>()

    init {
        syncEngine.callback = this
    }

    fun notifySnapshotsInSync() = snapshotsInSyncListeners.forEach(Runnable::run)

    class ListenerEntry {
        val listeners = ArrayList<QueryListener>()
        var viewSnapshot: ViewSnapshot? = null

        fun hasActiveListen() = listeners.any { it.requiresPrimaryListen() }
    }
}

/** Hears a query's snapshots; the first is raised once it comes from the backend, or from the cache while offline. */
class QueryListener(val query: Query, private val listener: (ViewSnapshot?) -> Unit, private val primary: Boolean = true) {
    var onlineState = OnlineState.UNKNOWN
    var snapshot: ViewSnapshot? = null
    var raisedInitialEvent = false

    fun requiresPrimaryListen() = primary

    fun shouldRaiseInitialEvent(snapshot: ViewSnapshot, onlineState: OnlineState) = !snapshot.isFromCache || onlineState == OnlineState.OFFLINE

    fun raiseInitialEvent(snapshot: ViewSnapshot?) {
        raisedInitialEvent = true
        listener(snapshot)
    }

    fun onViewSnapshot(snapshot: ViewSnapshot): Boolean {
        this.snapshot = snapshot
        if (!raisedInitialEvent && !shouldRaiseInitialEvent(snapshot, onlineState)) return false
        raiseInitialEvent(snapshot)
        return true
    }
}
