/*
 * Turns font-provider results into typefaces and maps font files. createFromFontInfo takes the
 * first font whose result code is OK, opens its URI read-only and builds a typeface with that
 * font's weight and italic flag, then applies the requested style. FontFileMapper maps a URI's
 * whole file into memory read-only.
 */
package typeface

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.provider.FontsContract
import java.io.FileInputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

/** Makes a typeface from the font files a font request answered with. */
class TypefaceCreator {
    fun createFromFontInfo(context: Context, fonts: Array<FontsContract.FontInfo>, style: Int): Typeface? {
        // An empty array, or one with no OK entry, gives null before any file is opened.
        val font = fonts.firstOrNull { it.resultCode == FontsContract.Columns.RESULT_CODE_OK } ?: return null
        // A null descriptor from the resolver also yields null; use closes the descriptor once the
        // typeface is built.
        return context.contentResolver.openFileDescriptor(font.uri, "r")?.use {
            Typeface.create(Typeface.Builder(it.fileDescriptor).setWeight(font.weight).setItalic(font.isItalic).build(), style)
        }
    }

    companion object {
        val instance = TypefaceCreator()
    }
}

object FontFileMapper {
    fun mmap(context: Context, uri: Uri): MappedByteBuffer? = context.contentResolver.openFileDescriptor(uri, "r")?.use {
        FileInputStream(it.fileDescriptor).channel.use { channel -> channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size()) }
    }
}
