/*
 * Declares a single-method reply taking a T, and MessageReply for replies of Any?.
 */
package channel

fun interface Reply<T> {
    fun reply(reply: T)
}

typealias MessageReply = Reply<Any?>
