package channel

import util.Assertions

/** Answers one channel call later, with [value] as a one-element list or with the wrapped error. */
open class ListReply(private val ret: ArrayList<Any?>, @JvmField val reply: MessageReply) {
    fun success(value: Any?) {
        ret.add(0, value)
        reply.reply(ret)
    }

    fun error(error: Throwable) = reply.reply(Assertions.wrapError(error))
}
