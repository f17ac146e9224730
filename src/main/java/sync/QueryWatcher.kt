package sync

import query.QueryTarget
import store.DocumentStore

/** Starts listens on query targets, giving each watch the next target id. */
class QueryWatcher(val localStore: DocumentStore = DocumentStore(), val remoteStore: RemoteStore = RemoteStore()) {
    val targetIdGenerator = TargetIdGenerator(2)

    class Watch {
        var targetId = 0
        var request: ListenRequest? = null
    }
}

class TargetIdGenerator(var nextId: Int)

/** The listens sent to the backend, by target id. */
class RemoteStore {
    val listenTargets = HashMap<Int, ListenRequest>()

    fun listen(request: ListenRequest) {
        listenTargets[request.targetId] = request
    }
}

class ListenRequest(val target: QueryTarget, val targetId: Int, val snapshotVersion: Long, val purpose: Purpose)

enum class Purpose { LISTEN }
