package wd

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore

/** Runs queued tasks one at a time on [executor]: [b] is the running task's permit, [a] starts the next. */
class m_2(private val executor: Executor) : Executor {
    val b = Semaphore(1)
    private val queue = ConcurrentLinkedQueue<Runnable>()

    override fun execute(command: Runnable) {
        queue.add(command)
        a()
    }

    fun a() {
        if (queue.isEmpty() || !b.tryAcquire()) return
        val next = queue.poll()
        if (next == null) b.release() else executor.execute(tasks.DispatchTask(24, this, next))
    }
}

/** Keeps the failure [p] hands it. */
class i_2 {
    var failure: Exception? = null

    fun p(e: Exception) {
        failure = e
    }

    interface b_2

    class a(val `this$0`: i_2) : b_2
}
