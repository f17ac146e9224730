package tasks

import android.media.MediaFormat
import java.util.concurrent.Future

/** TaskDispatcher under the name DispatchTask posts it by. */
typealias RelayTask = TaskDispatcher

/** Runs one action on target with payload, chosen by kind: 13 cancels the input-buffer future payload. */
class CallbackTask(val kind: Int, val target: Any?, val payload: Any?) : Runnable {
    override fun run() {
        if (kind == 13) (payload as Future<*>).cancel(true)
    }
}

/** An encoder's output config: its [format]. */
class FormatCallback(private val format: MediaFormat?, val kind: Int) {
    fun mediaFormat() = format
}

/** Asks [controller] whether use case [id] is attached. */
class StatusQuery(private val controller: UseCaseController, private val id: String) {
    fun deliver(observer: futures.ResultHolder.ResultObserver) = observer.complete(controller.attachmentTable.isAttached(id))
}
