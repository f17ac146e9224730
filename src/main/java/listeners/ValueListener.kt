/*
 * Callback that receives each value of type T through onValue.
 */
package listeners

fun interface ValueListener<T> {
    fun onValue(value: T)
}
