package channel

/** A method call that came over a plug-in's channel. */
class ChannelCall(val method: String, val arguments: Any?)

interface Channel {
    fun interface Reply {
        fun success(result: Any?)
    }
}
