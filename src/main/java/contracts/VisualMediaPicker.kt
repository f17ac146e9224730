package contracts

import pickcontract.MediaPicker

/** The photo picker, as the video picking side names it. */
class VisualMediaPicker : MediaPicker() {
    class VideoOnly private constructor() : MediaType("video/*") {
        companion object {
            @JvmField
            val INSTANCE = VideoOnly()
        }
    }
}
