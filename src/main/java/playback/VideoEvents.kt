/*
 * Holds the listener that is told when decoder counters are ready.
 */
package playback

import media.Counters

class VideoEvents {
    class Dispatcher(val listener: Counters.Listener)
}
