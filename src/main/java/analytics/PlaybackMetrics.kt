/*
 * PlaybackMetrics holds no state; it only scopes its nested Listener interface, which has no
 * members.
 */
package analytics

class PlaybackMetrics {
    interface Listener
}
