package util

object Assertions {
    /** The error reply of a channel call: [code or class name, message, details]. */
    @JvmStatic
    fun wrapError(error: Throwable): ArrayList<Any?> = arrayListOf((error as? CodedException)?.code ?: error.javaClass.simpleName, error.message, null)
}

/** An error that names its own channel error code. */
open class CodedException(@JvmField val code: String, message: String?) : RuntimeException(message)
