package m0

import android.os.Handler
import java.util.concurrent.Executor

/** Runs tasks in order on [handler]'s thread. */
class g_2(private val handler: Handler) : c_2 {
    override fun execute(command: Runnable) {
        handler.post(command)
    }
}

interface c_2 : Executor
