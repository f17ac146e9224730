/*
 * A clamping helper and single-method listener types.
 */
package mediautil

object MediaUtil {
    /**
     * Clamps value into [min, max], e.g. 12 with 0..10 gives 10. If min exceeds max, the result is
     * always min.
     */
    @JvmStatic
    fun constrainValue(value: Long, min: Long, max: Long) = maxOf(min, minOf(value, max))
}

class ListenerSet {
    fun interface Event<T> {
        fun invoke(listener: T)
    }
}

fun interface Consumer<T> {
    fun accept(o: T)
}
