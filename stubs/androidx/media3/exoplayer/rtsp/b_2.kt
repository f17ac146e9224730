// Stand-in for media3 RTSP's minified b_2: its nested listener a_2.
package androidx.media3.exoplayer.rtsp

interface b_2 {
    interface a_2
}
