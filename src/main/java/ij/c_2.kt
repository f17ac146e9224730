/*
 * Base of the picker delegate: checks that each picked URI can be opened, copies picked content
 * into the cache directory, and passes the pending call's answer to reply.
 */
package ij

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

/**
 * Image picker delegate: answers the pending pick call through [reply], as a channel reply list
 * ([value] on success, [code, message, details] on error), once.
 */
open class c_2(private val context: Context, protected var reply: ((List<Any?>) -> Unit)?) {
    fun f(data: Intent, flag: Boolean): ArrayList<Uri>? {
        val clip = data.clipData
        // With clip data, every clip item is taken; otherwise only the single data URI, or
        // nothing.
        val uris = if (clip == null) listOfNotNull(data.data) else List(clip.itemCount) { clip.getItemAt(it).uri }
        // A single unreadable URI rejects the whole pick, and so does an empty one.
        return if (uris.isEmpty() || !uris.all(::readable)) null else ArrayList(uris)
    }

    /**
     * Each copy finishes before the answer is sent, so a failed copy throws and nothing is
     * answered.
     */
    fun h(uris: ArrayList<Uri>) = e(uris.map(::copyToCache))

    fun c(code: String, message: String) = answer(listOf(code, message, null))

    fun e(paths: List<String>?) = answer(listOf(paths))

    private fun answer(list: List<Any?>) {
        reply?.invoke(list)
        // Clearing reply turns every later answer into a no-op.
        reply = null
    }

    /**
     * True only when a non-null stream opens and closes without throwing.
     */
    private fun readable(uri: Uri) = runCatching { context.contentResolver.openInputStream(uri)!!.close() }.isSuccess

    private fun copyToCache(uri: Uri): String {
        // The suffix keeps the source's last segment, e.g. photo.jpg gives a name like
        // image123_photo.jpg.
        val file = File.createTempFile("image", "_" + (uri.lastPathSegment ?: "image"), context.cacheDir)
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.path
    }
}
