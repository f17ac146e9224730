/*
 * Player listener callbacks, plus the track format that codec checks read.
 */
package mediacommon

import text.TextCues

class PlayerEvents {
    interface Listener {
        fun onStateChanged(state: Int, active: Boolean)

        fun onCues(cues: TextCues)
    }
}

class TrackFormat(@JvmField val sampleMimeType: String?, @JvmField val codecs: String?)
