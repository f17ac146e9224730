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

object PlaybackSession {
    const val NO_VALUE = -1
}

class PlaybackSnapshot(@JvmField val value: Any?)
