/*
 * Counts calls to C in runs; V is a separate flag that C never touches.
 */
package o9

class n_2 {
    var V = false
    var runs = 0

    fun C() {
        runs++
    }
}
