// Stand-in for ExoPlayer's DashMediaSource: z() loads its manifest.
package com.google.android.exoplayer2.source.dash

import java.net.URL

class DashMediaSource(private val manifestUri: String) {
    var manifest: String? = null

    fun z() {
        manifest = URL(manifestUri).readText()
    }
}
