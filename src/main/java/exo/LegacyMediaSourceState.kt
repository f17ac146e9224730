/*
 * Keeps source.MediaSourceState reachable in exo under the name LegacyMediaSourceState.
 */
package exo

typealias LegacyMediaSourceState = source.MediaSourceState
