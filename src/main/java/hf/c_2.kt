/*
 * Holds an enabled flag, which is true until c changes it.
 */
package hf

class c_2 {
    var enabled = true

    fun c(enabled: Boolean) {
        this.enabled = enabled
    }
}
