package render

import android.view.Display

/** Frame-release timing: the display's frame duration, read again once invalidated. */
class FrameRenderer(val display: Display) {
    var invalidated = false
    var frameDurationNs = -1L

    fun refresh() {
        if (invalidated) {
            frameDurationNs = (1e9 / display.refreshRate).toLong()
            invalidated = false
        }
    }
}
