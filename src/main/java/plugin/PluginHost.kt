package plugin

import channel.ChannelCall
import pending.PendingCall
import java.util.concurrent.Executor

/** Runs a plug-in's channel calls on [executor], answering each with what [handler] returns. */
class PluginHost(private val executor: Executor, private val handler: (ChannelCall) -> Any?) {
    fun enqueue(call: PendingCall, action: Runnable) {
        executor.execute(action)
    }

    fun handle(call: PendingCall) {
        call.reply.success(handler(call.call))
    }
}
