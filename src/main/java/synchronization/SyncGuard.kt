/*
 * Declares a generic functional CriticalSection whose run returns a value.
 */
package synchronization

class SyncGuard {
    fun interface CriticalSection<T> {
        fun run(): T
    }
}
