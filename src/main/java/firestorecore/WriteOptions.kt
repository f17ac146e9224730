package firestorecore

import mutation.Change
import mutation.PatchChange

/** How a set writes: over the whole document, or merged into it ([fields] only, when given). */
class WriteOptions private constructor(private val merge: Boolean, private val fields: List<String>?) {
    fun changeOf(data: Map<String, Any?>) = if (!merge) Change(data) else PatchChange(if (fields == null) data else data.filterKeys { it in fields })

    companion object {
        @JvmField val MERGE = WriteOptions(true, null)
        @JvmField val OVERWRITE = WriteOptions(false, null)

        @JvmStatic
        fun mergeFields(fields: List<String>) = WriteOptions(true, fields)
    }
}
