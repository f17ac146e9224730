package we

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor
import java.util.function.Function

/** Remote store of [database]: keeps the online state its tracker [h] reports; work runs on [a]. */
class u_2(val a: Executor, database: String) : cf.h0_2.Callback {
    val h = cf.h0_2(this, database)
    var state = d0_2.UNKNOWN

    override fun c(state: d0_2) {
        this.state = state
    }
}

enum class d0_2 { UNKNOWN, ONLINE, OFFLINE }

/** Request to database [a]. */
class l0_2(val a: String)

/** Sends requests through [c] for store [a], keeping each answer in [d]. */
class o0_2(val a: u_2, val c: Function<l0_2, Any?>) {
    val b = a.h
    val d = HashMap<l0_2, Any?>()
}

/** Keeps the answer to request [c] in [b]. */
class m0_2(private val a: Int, private val b: o0_2, private val c: l0_2) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        b.d[c] = if (task.isSuccessful) task.result else task.exception
    }
}
