package events

import common.ChannelState
import network.ChannelProvider

/** Runs one step posted to a queue, picked by kind: 6 resets the channel that a timed-out connectivity attempt leaves. */
class PostedTask(private val kind: Int, private val target: Any?, private val payload: Any?) : Runnable {
    override fun run() {
        if (kind == 6) (target as ChannelProvider).resetChannel(payload as ChannelState?)
    }
}
