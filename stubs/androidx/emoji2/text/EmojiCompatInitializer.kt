// Stand-in for androidx.emoji2.text.EmojiCompatInitializer: its background loader (minified b_2) for the app context a.
package androidx.emoji2.text

import android.content.Context

class EmojiCompatInitializer {
    class b_2(val a: Context)
}
