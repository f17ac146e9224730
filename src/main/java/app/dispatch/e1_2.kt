/*
 * Counts calls to h in runs, starting from zero.
 */
package app.dispatch

class e1_2 {
    var runs = 0

    fun h() {
        runs++
    }
}
