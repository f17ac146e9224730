// Stand-in for androidx.emoji2.text's minified a_2 (default EmojiCompat config): the device's emoji font file stands for its font provider.
package androidx.emoji2.text

import android.content.Context
import android.net.Uri
import java.io.File

object a_2 {
    fun a(context: Context) = File("/system/fonts/NotoColorEmoji.ttf").takeIf { it.isFile }?.let { FontRequestEmojiCompatConfig(g_2.b_2(context, Uri.fromFile(it))) }
}
