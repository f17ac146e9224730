package localstore

import java.io.ObjectInputStream
import model.DocKey
import model.MutableDoc

/** Reads back a stored document of [key]: its data serialized in the blob, its read time the row's code. */
class RowDecoder(private val key: DocKey) {
    fun decode(code: Int, blob: ByteArray) = MutableDoc(key, code.toLong(), ObjectInputStream(blob.inputStream()).readObject() as Map<String, Any?>?)
}
