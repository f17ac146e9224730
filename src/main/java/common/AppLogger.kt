package common

object AppLogger {
    /** The success reply of a channel call. */
    @JvmStatic
    fun listOf(value: Any?): List<Any?> = arrayListOf(value)
}
