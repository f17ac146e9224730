/*
 * Forwards any Throwable to Assertions.wrapError and returns what that produces.
 */
package errors

import util.Assertions

object ReplyErrors {
    @JvmStatic
    fun fromError(error: Throwable) = Assertions.wrapError(error)
}
