/*
 * Declares BufferProvider's two states, ACTIVE and INACTIVE, with no other members.
 */
package buffers

class BufferProvider {
    enum class State { ACTIVE, INACTIVE }
}
