package executors

import android.os.StrictMode

/** Where the tasks of a sequential executor report their failures. */
class SequentialExecutor {
    var failure: Exception? = null

    fun fail(e: Exception) {
        failure = e
    }

    interface ErrorHandler

    class FailureHandler(val outer: SequentialExecutor) : ErrorHandler
}

/** The priority and StrictMode policy a worker thread runs with. */
class ThreadConfig(val priority: Int, val policy: StrictMode.ThreadPolicy?)
