package lookup

import util.Assertions

object LookupMessages {
    interface LookupApi

    @JvmStatic
    fun wrapError(error: Throwable) = Assertions.wrapError(error)
}

/** Answers queries from the [entries] it was given. */
class LookupPlugin(private val entries: Map<String, Any?>) : LookupMessages.LookupApi {
    fun query(key: String?) = entries[key]
}
