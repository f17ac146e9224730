/*
 * Counts how many times q has been called, starting from zero.
 */
package f0

class z0_2 {
    var runs = 0

    fun q() {
        runs++
    }
}
