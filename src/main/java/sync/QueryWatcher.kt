package sync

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

typealias ListenRequest = TargetData

enum class Purpose { LISTEN }
