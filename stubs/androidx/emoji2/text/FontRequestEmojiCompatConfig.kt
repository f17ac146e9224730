// Stand-in for androidx.emoji2.text.FontRequestEmojiCompatConfig: its metadata loader a (minified b_2).
package androidx.emoji2.text

import android.content.Context
import android.graphics.fonts.FontStyle
import android.net.Uri
import android.provider.FontsContract
import app.runnables.SwitchTask
import java.io.File
import java.util.concurrent.Executor

class FontRequestEmojiCompatConfig(val a: b_2) {
    /** Loads emoji metadata for callback h on executor f; the font provider's answer here is the font file at [font]. */
    open class b_2(val a: Context, private val font: Uri) {
        val d = Any()
        var h: d_2.h_2? = null
        var f: Executor? = null

        fun d() = FontsContract.FontInfo(font, 0, null, FontStyle.FONT_WEIGHT_NORMAL, false, if (File(font.path!!).isFile) FontsContract.Columns.RESULT_CODE_OK else FontsContract.Columns.RESULT_CODE_FONT_NOT_FOUND)

        fun b() = synchronized(d) { h = null }

        fun a(callback: d_2.h_2) {
            synchronized(d) { h = callback }
            f!!.execute(SwitchTask(this, 9))
        }
    }
}
