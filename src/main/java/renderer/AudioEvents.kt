/*
 * Declares a Dispatcher nested in AudioEvents that holds one counters listener.
 */
package renderer

import media.Counters

class AudioEvents {
    class Dispatcher(val listener: Counters.Listener)
}
