package mutation

import model.DocKey

/** A pending write: it sets the document's fields, or deletes it when fields is null. */
open class Change(@JvmField val fields: Map<String, Any?>?) {
    open fun applyTo(data: Map<String, Any?>?) = fields

    fun toMutation(key: DocKey, condition: WriteCondition) = Mutation(key, this, condition)
}

/** Merges its fields into an existing document only. */
class PatchChange(fields: Map<String, Any?>) : Change(fields) {
    override fun applyTo(data: Map<String, Any?>?) = data?.plus(fields!!)
}

/** The write still pending on a document, from batch batchId. */
class PendingOverlay(val key: DocKey, val mutation: Change, val batchId: Int)
