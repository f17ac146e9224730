/*
 * Counts calls to c in runs.
 */
package p3

class m_2 {
    class a_2 {
        var runs = 0

        fun c() {
            runs++
        }
    }
}
