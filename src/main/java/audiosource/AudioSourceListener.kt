/*
 * Lets audiosource code refer to audio.AudioSourceListener under the same name.
 */
package audiosource

typealias AudioSourceListener = audio.AudioSourceListener
