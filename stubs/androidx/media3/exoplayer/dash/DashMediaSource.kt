// Stand-in for androidx.media3.exoplayer.dash.DashMediaSource.
package androidx.media3.exoplayer.dash

/**
 * Unlike media3's, this is no media source; D only counts calls.
 */
class DashMediaSource {
    var runs = 0

    fun D() {
        runs++
    }
}
