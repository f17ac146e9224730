// Stand-in for androidx.emoji2.text's minified d_2 (EmojiCompat): its metadata loader callback h_2.
package androidx.emoji2.text

class d_2 {
    abstract class h_2 {
        abstract fun a(t: Throwable)
        abstract fun b(repo: MetadataRepo)
    }
}
