package common

import util.Assertions

object Errors {
    @JvmStatic
    fun wrapError(error: Throwable): List<Any?> = Assertions.wrapError(error)

    /** An internal assertion that failed: it always throws. */
    @JvmStatic
    fun fail(message: String): AssertionError = throw AssertionError("INTERNAL ASSERTION FAILED: $message")
}
