package topics

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

/** op "S" subscribes to topic, any other op unsubscribes. */
class TopicAction(@JvmField val op: String, @JvmField val topic: String)

/** Topic actions waiting to run; startIfNeeded applies them to subscribed and completes their tasks. */
class TopicQueue {
    @JvmField val subscribed = HashSet<String>()
    private val pending = ArrayDeque<Pair<TopicAction, TaskCompletionSource<Void>>>()

    @Synchronized
    fun enqueue(action: TopicAction): Task<Void> = TaskCompletionSource<Void>().also { pending += action to it }.task

    @Synchronized
    fun startIfNeeded() {
        while (pending.isNotEmpty()) {
            val (action, done) = pending.removeFirst()
            if (action.op == "S") subscribed += action.topic else subscribed -= action.topic
            done.setResult(null)
        }
    }
}
