package firestorecore

import mutation.Change
import mutation.PatchChange

/** How a set writes: over the whole document, or merged into it (the dotted field paths [fields] only, when given, else every field the data holds). */
class WriteOptions private constructor(private val merge: Boolean, private val fields: List<String>?) {
    fun changeOf(data: Map<String, Any?>) = if (!merge) Change(data) else PatchChange(data, fields?.map { it.split('.') } ?: leaves(data))

    private fun leaves(data: Map<*, *>, prefix: List<String> = listOf()): List<List<String>> =
        data.flatMap { (key, value) -> if (value is Map<*, *> && value.isNotEmpty()) leaves(value, prefix + "$key") else listOf(prefix + "$key") }

    companion object {
        @JvmField val MERGE = WriteOptions(true, null)
        @JvmField val OVERWRITE = WriteOptions(false, null)

        @JvmStatic
        fun mergeFields(fields: List<String>) = WriteOptions(true, fields)
    }
}
