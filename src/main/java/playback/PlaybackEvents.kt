/*
 * Playback listener callbacks, and a snapshot that holds any value, null included.
 */
package playback

import metadata.MetadataBundle

class PlaybackEvents {
    interface Listener {
        fun onValue(value: Any?)

        fun onMetadata(metadata: MetadataBundle)
    }
}

class PlaybackQueue {
    interface Listener
}

class PlaybackSnapshot(@JvmField val value: Any?)
