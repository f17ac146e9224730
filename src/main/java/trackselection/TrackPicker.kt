package trackselection

import mediacore.TrackBundle

class TrackPicker {
    class Candidate {
        fun interface Factory {
            fun buildItems(rendererIndex: Int, group: TrackBundle, support: IntArray): List<*>
        }
    }

    class Settings

    /** One audio track of a group, with the renderer's support flags for it. */
    class AudioCandidate(val rendererIndex: Int, val group: TrackBundle, val trackIndex: Int, val settings: Settings, val support: Int)
}
