package recorder

import java.util.concurrent.Executor

/** A recorder output's state; each observer added is sent it at once on its executor. */
class OutputState(@JvmField var state: Any? = null) {
    fun addObserver(observer: Observer, executor: Executor) {
        executor.execute { observer.onNewData(state) }
    }

    fun interface Observer {
        fun onNewData(state: Any?)
    }
}

class OutputDescription(val stateObservable: OutputState = OutputState())
