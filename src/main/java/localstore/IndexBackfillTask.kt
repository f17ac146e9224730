package localstore

import java.util.TreeMap
import lazy.LazyRef
import model.Doc
import model.DocKey
import model.IndexSpec
import model.MutableDoc
import model.ReadOffset
import mutation.PendingOverlay
import sorted.SortedMapView

class IndexBackfillTask(@JvmField val indexStore: LazyRef<IndexStore>, @JvmField val viewSupplier: LazyRef<DocumentsView>, @JvmField val maxDocuments: Int)

/** Index entries and backfill offsets per collection; the collection updated least recently goes next. */
class IndexStore(vararg collections: String) {
    @JvmField val entries = HashMap<DocKey, Map<String, Any?>>()
    private val order = ArrayDeque(collections.asList())
    private val offsets = HashMap<String, ReadOffset>()

    fun nextCollectionToBackfill() = order.firstOrNull()

    fun getOffset(collection: String) = offsets[collection] ?: ReadOffset(0, DocKey(""), -1)

    fun updateEntries(documents: SortedMapView<DocKey, Doc>) {
        for ((key, doc) in documents) if (doc.data == null) entries -= key else entries[key] = doc.data
    }

    fun updateOffset(collection: String, offset: ReadOffset) {
        offsets[collection] = offset
        order -= collection
        order += collection
    }
}

/** Documents as the server last sent them. */
class RemoteDocuments(vararg docs: MutableDoc) {
    private val docs = docs.associateBy { it.key }

    /** Up to limit documents of collection read after offset, the earliest first. */
    fun getAll(collection: String, offset: ReadOffset, limit: Int): MutableMap<DocKey, MutableDoc> = docs.values
        .filter { it.key.collection == collection && IndexSpec.Offsets.fromDoc(it) > offset }
        .sortedBy(IndexSpec.Offsets::fromDoc).take(limit).associateByTo(HashMap()) { it.key }

    fun get(key: DocKey) = docs[key] ?: MutableDoc.invalid(key)
}

/** The pending write of each document. */
class OverlayStore(vararg overlays: PendingOverlay) {
    private val overlays = overlays.associateBy { it.key }

    /** Up to limit overlays of collection from batches after batchId, the earliest first. */
    fun getOverlays(batchId: Int, limit: Int, collection: String): MutableMap<DocKey, PendingOverlay> = overlays.values
        .filter { it.key.collection == collection && it.batchId > batchId }
        .sortedBy { it.batchId }.take(limit).associateByTo(HashMap()) { it.key }

    fun get(key: DocKey) = overlays[key]
}

/** Documents as the app sees them: the remote ones with their pending writes applied. */
class DocumentsView(@JvmField val remoteDocuments: RemoteDocuments, @JvmField val overlays: OverlayStore) {
    fun populateOverlays(found: MutableMap<DocKey, PendingOverlay>, keys: Set<DocKey>) {
        for (key in keys) if (key !in found) overlays.get(key)?.let { found[key] = it }
    }

    fun computeViews(docs: Map<DocKey, MutableDoc>, found: Map<DocKey, PendingOverlay>, recalculate: Set<DocKey>) =
        SortedMapView(docs.mapValuesTo(TreeMap<DocKey, Doc>()) { (key, doc) ->
            found[key]?.let { Doc(key, doc.readTime, it.mutation.applyTo(doc.data)) } ?: doc
        })
}

class DocumentsResult(@JvmField val documents: SortedMapView<DocKey, Doc>, @JvmField val batchId: Int) {
    companion object {
        @JvmStatic
        fun of(batchId: Int, documents: SortedMapView<DocKey, Doc>) = DocumentsResult(documents, batchId)
    }
}
