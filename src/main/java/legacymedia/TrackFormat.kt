/*
 * Gives media.TrackFormat the name TrackFormat in legacymedia.
 */
package legacymedia

typealias TrackFormat = media.TrackFormat
