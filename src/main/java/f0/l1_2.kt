/*
 * Counts how many times c has been called, starting from zero.
 */
package f0

class l1_2 {
    var runs = 0

    fun c() {
        runs++
    }
}
