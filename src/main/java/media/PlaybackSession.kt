/*
 * Declares an empty playback session type.
 */
package media

class PlaybackSession
