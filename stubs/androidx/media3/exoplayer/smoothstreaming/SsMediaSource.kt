// Stand-in for androidx.media3's SsMediaSource: z() loads its manifest.
package androidx.media3.exoplayer.smoothstreaming

import java.net.URL

class SsMediaSource(private val manifestUri: String) {
    var manifest: String? = null

    fun z() {
        manifest = URL(manifestUri).readText()
    }
}
