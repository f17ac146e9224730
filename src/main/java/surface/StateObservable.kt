/*
 * Declares an observer callback that receives an audio-source state.
 */
package surface

import audio.AudioSourceListener

interface StateObservable {
    fun interface Observer {
        fun update(state: AudioSourceListener.State)
    }
}
