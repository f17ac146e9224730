/*
 * Declares AudioSourceListener, whose only member is a nested State interface.
 */
package audio

interface AudioSourceListener {
    interface State
}
