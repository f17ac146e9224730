package registry

import futures.ResultHolder

/** An encoder's registered callbacks and the observers waiting for its release. */
class CallbackRegistry {
    val registeredCallbacks = HashSet<RegisteredCallback>()
    val pendingObservers = HashSet<ResultHolder.ResultObserver>()

    fun release() {
        pendingObservers.forEach { it.set(null) }
        pendingObservers.clear()
        registeredCallbacks.clear()
    }

    class PendingCallback(val value: Any?)
}

class RegisteredCallback
