package execution

import java.util.concurrent.Executor

object ExecutorProvider {
    /** Runs each task at once on the calling thread. */
    fun defaultExecutor() = Executor { it.run() }
}
