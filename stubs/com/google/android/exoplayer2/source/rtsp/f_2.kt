// Stand-in for com.google.android.exoplayer2.source.rtsp (minified f_2).
package com.google.android.exoplayer2.source.rtsp

class f_2 {
    var runs = 0

    companion object {
        @JvmStatic
        fun y(target: f_2) {
            target.runs++
        }
    }
}
