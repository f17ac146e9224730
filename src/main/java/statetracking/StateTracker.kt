/*
 * Declares two audio-source states, ACTIVE and INACTIVE, as an enum.
 */
package statetracking

import audio.AudioSourceListener

class StateTracker {
    enum class StateObject : AudioSourceListener.State { ACTIVE, INACTIVE }
}
