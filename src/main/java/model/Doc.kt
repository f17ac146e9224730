package model

/** A document at its read time; data is null when it does not exist. */
open class Doc(@JvmField val key: DocKey, @JvmField val readTime: Long, @JvmField val data: Map<String, Any?>?) {
    val documentKey get() = key

    fun isFound() = data != null

    /** Known not to exist: no data, but a read time. An invalid document (read time 0) is neither found nor missing. */
    fun isMissing() = data == null && readTime != 0L
}

class MutableDoc(key: DocKey, readTime: Long, data: Map<String, Any?>?) : Doc(key, readTime, data) {
    companion object {
        @JvmStatic
        fun invalid(key: DocKey) = MutableDoc(key, 0, null)
    }
}

/** A document path; its collection is the path up to the last slash. */
data class DocKey(val path: String) : Comparable<DocKey> {
    val collection get() = path.substringBeforeLast('/')

    override fun compareTo(other: DocKey) = path.compareTo(other.path)
}

/** Where an index backfill stands: the last document read, and the last batch of writes applied. */
data class ReadOffset(@JvmField val readTime: Long, @JvmField val documentKey: DocKey, @JvmField val batchId: Int) : Comparable<ReadOffset> {
    override fun compareTo(other: ReadOffset) = compareValuesBy(this, other, { it.readTime }, { it.documentKey }, { it.batchId })
}

class IndexSpec {
    object Offsets {
        @JvmStatic
        fun fromDoc(doc: Doc) = ReadOffset(doc.readTime, doc.key, -1)
    }
}
