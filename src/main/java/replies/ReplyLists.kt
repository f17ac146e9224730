package replies

object ReplyLists {
    /** A call's success reply: [value]. */
    @JvmStatic
    fun of(value: Any?): List<Any?> = arrayListOf(value)
}
