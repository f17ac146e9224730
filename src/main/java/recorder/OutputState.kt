package recorder

import java.util.concurrent.Executor

/** A recorder output's state; each observer added is sent it at once, and each later change, on its executor. */
class OutputState(state: Any? = null) {
    private val observers = HashMap<Observer, Executor>()
    var state = state
        set(value) {
            field = value
            observers.forEach { (observer, executor) -> executor.execute { observer.onNewData(value) } }
        }

    fun addObserver(observer: Observer, executor: Executor) {
        observers[observer] = executor
        executor.execute { observer.onNewData(state) }
    }

    fun interface Observer {
        fun onNewData(state: Any?)
    }
}

class OutputDescription(val stateObservable: OutputState = OutputState())
