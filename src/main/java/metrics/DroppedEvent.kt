/*
 * Names why an event was dropped; running out of retries is the only reason.
 */
package metrics

class DroppedEvent {
    enum class Reason { MAX_RETRIES_REACHED }
}
