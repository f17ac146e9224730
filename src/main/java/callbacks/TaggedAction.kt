package callbacks

import pending.PendingCall
import plugin.PluginHost

/** A deferred host action; kind 9, the only one, has [target] host handle the pending call [arg]. */
class TaggedAction(val kind: Int, val target: Any?, val arg: Any?) : Runnable {
    override fun run() = (target as PluginHost).handle(arg as PendingCall)
}
