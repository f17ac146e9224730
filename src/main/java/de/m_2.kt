package de

import java.io.File
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

/** Custom keys of crash session [c], written by [a]. */
class m_2(val a: MetaDataStore, val c: String) {
    /** Keys [a] of one kind ([c]: internal), marked while changed and not yet written; [b] holds the pending write. */
    class a_2(@JvmField val `this$0`: m_2, val c: Boolean) {
        val a = AtomicMarkableReference(e_2(), false)
        val b = AtomicReference<Runnable?>()
    }
}

/** Key-value map [a]. */
class e_2 {
    val a = HashMap<String, String>()
}

/** Writes each session's keys as JSON into [dir]. */
class MetaDataStore(private val dir: File) {
    fun h(session: String, keys: Map<String, String>, internal: Boolean) =
        File(dir, session + if (internal) ".internal-keys" else ".keys").writeText(JSONObject(keys).toString())
}
