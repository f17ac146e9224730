// Stand-in for androidx.emoji2.text's minified g_2 (FontRequestEmojiCompatConfig): its loader b_2.
package androidx.emoji2.text

import android.content.Context
import android.net.Uri

class g_2 {
    class b_2(a: Context, font: Uri) : FontRequestEmojiCompatConfig.b_2(a, font)
}
