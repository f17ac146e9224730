package mutation

import model.DocKey

/** A pending write: it sets the document's fields, or deletes it when fields is null. */
open class Change(@JvmField val fields: Map<String, Any?>?) {
    open fun applyTo(data: Map<String, Any?>?) = fields

    fun toMutation(key: DocKey, condition: WriteCondition) = Mutation(key, this, condition)
}

/**
 * Merges into an existing document only: sets each field path of [paths] (each top-level field when null) that its
 * fields hold, and keeps the rest of the document at every depth.
 */
class PatchChange(fields: Map<String, Any?>, private val paths: List<List<String>>? = null) : Change(fields) {
    override fun applyTo(data: Map<String, Any?>?) = data?.let {
        (paths ?: fields!!.keys.map(::listOf)).fold(it) { doc, path ->
            val parent = path.dropLast(1).fold<String, Any?>(fields) { map, key -> (map as? Map<*, *>)?.get(key) } as? Map<*, *>
            if (parent != null && path.last() in parent) doc.with(path, parent[path.last()]) else doc
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.with(path: List<String>, value: Any?): Map<String, Any?> =
        this + (path[0] to if (path.size == 1) value else (this[path[0]] as? Map<String, Any?>).orEmpty().with(path.drop(1), value))
}

/** The write still pending on a document, from batch batchId. */
class PendingOverlay(val key: DocKey, val mutation: Change, val batchId: Int)
