package util

object Assertions {
    /** The error reply of a channel call: [class name, message, details]. */
    @JvmStatic
    fun wrapError(error: Throwable): ArrayList<Any?> = arrayListOf(error.javaClass.simpleName, error.message, null)
}
