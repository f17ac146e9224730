/*
 * c counts its calls in runs, which starts at zero.
 */
package h0

class i0_2 {
    var runs = 0

    fun c() {
        runs++
    }
}
