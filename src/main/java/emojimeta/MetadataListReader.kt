package emojimeta

import java.nio.ByteBuffer

/** Reads the table directory of an OpenType font: each table's tag and byte range. */
object MetadataListReader {
    fun read(buffer: ByteBuffer) = (0 until buffer.getShort(4)).associate { i ->
        val at = 12 + 16 * i
        val offset = buffer.getInt(at + 8)
        String(ByteArray(4) { buffer.get(at + it) }, Charsets.US_ASCII) to (offset until offset + buffer.getInt(at + 12))
    }
}
