/*
 * Declares a functional Section interface that returns a current state.
 */
package sync

class SyncGuard {
    fun interface Section {
        fun currentState(): Any?
    }
}
