// Stand-in for exoplayer2's RTSP message channel (minified g_2): closed flag f, listener a, and its sender f_2 writing to stream a.
package com.google.android.exoplayer2.source.rtsp

import java.io.OutputStream

class g_2(@JvmField val a: Any?) {
    @JvmField var f = false

    class f_2(@JvmField val `this$0`: g_2, @JvmField val a: OutputStream)
}
