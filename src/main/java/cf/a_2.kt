package cf

/** Stream to the backend; [i] goes Initial, Starting, Open, Healthy, and Backoff before a restart. */
class a_2 {
    var i = i0_2.Initial

    fun g() {
        i = i0_2.Starting
    }

    fun d() = i != i0_2.Initial

    fun c() = i == i0_2.Open || i == i0_2.Healthy
}

enum class i0_2 { Initial, Starting, Open, Healthy, Backoff }

/** Online-state tracker of database [d]: tells [g] of each change; [h] while the first answer is awaited. */
class h0_2(val g: Callback, val d: String) {
    var h = true
    var failures = 0

    fun a() {
        failures = 0
    }

    fun interface Callback {
        fun c(state: we.d0_2)
    }
}
