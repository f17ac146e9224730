// Stand-in for androidx.emoji2.text.FontRequestEmojiCompatConfig: its font metadata loader b_2.
package androidx.emoji2.text

import android.content.Context
import android.net.Uri
import android.provider.FontsContract
import java.io.File

class FontRequestEmojiCompatConfig {
    /** Loads emoji metadata for callback h; the font provider's answer here is the font file at [font]. */
    class b_2(val a: Context, private val font: Uri) {
        val d = Any()
        var h: d_2.h_2? = null

        fun d() = FontsContract.FontInfo(font, 0, null, 400, false, if (File(font.path!!).isFile) 0 else 1)

        fun b() = synchronized(d) { h = null }
    }
}
