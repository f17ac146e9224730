/*
 * a counts its calls in runs, which starts at zero.
 */
package i0

class n_2 {
    var runs = 0

    fun a() {
        runs++
    }
}
