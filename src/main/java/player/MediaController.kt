/*
 * Each controller gets its own new load-event listener unless one is given.
 */
package player

import source.LoadEventListener

class MediaController(val eventListener: LoadEventListener = LoadEventListener()) {
    class ControllerListener(val outer: MediaController)
}
