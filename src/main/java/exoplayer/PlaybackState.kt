/*
 * Pairs an integer value with an active flag, both exposed as Java fields.
 */
package exoplayer

class PlaybackState(@JvmField val value: Int, @JvmField val active: Boolean)
