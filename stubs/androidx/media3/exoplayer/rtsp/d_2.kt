// Stand-in for androidx.media3.exoplayer.rtsp's minified d_2: the RTSP message channel.
package androidx.media3.exoplayer.rtsp

class d_2 {
    /** Receives the RTSP messages read from the channel, each as its lines. */
    class b_2 {
        val messages = ArrayList<List<String>?>()

        companion object {
            fun a(receiver: b_2, lines: List<String>?) {
                receiver.messages += lines
            }
        }
    }
}
