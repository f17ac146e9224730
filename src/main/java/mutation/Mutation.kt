package mutation

import model.DocKey

/** A write of the document at [key] by [change], made only while [condition] holds for it. */
open class Mutation(val key: DocKey, val change: Change, val condition: WriteCondition) {
    fun applyTo(doc: Map<String, Any?>?): Map<String, Any?>? {
        check(condition.exists == null || condition.exists == (doc != null)) { "Precondition failed for ${key.path}" }
        return change.applyTo(doc.orEmpty())
    }
}

class DeleteOp(key: DocKey, condition: WriteCondition) : Mutation(key, Change(null), condition)

/** A write's precondition: the document exists, or not, or either ([NONE]). */
class WriteCondition private constructor(val exists: Boolean?) {
    companion object {
        @JvmField val NONE = WriteCondition(null)

        @JvmStatic
        fun exists(exists: Boolean) = WriteCondition(exists)
    }
}
