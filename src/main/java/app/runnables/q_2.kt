/*
 * Keeps a run count that the static a increments on a given instance.
 */
package app.runnables

class q_2 {
    var runs = 0

    companion object {
        @JvmStatic
        fun a(target: q_2) {
            target.runs++
        }
    }
}
