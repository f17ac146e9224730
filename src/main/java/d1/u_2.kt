package d1

import android.media.MediaCodec
import java.util.concurrent.Executor
import java.util.function.BiConsumer

/** Encoder around codec [e]: [A] asks it to stop, a() completes once it has, its listeners run on [h]; in state [C] it posts output formats to [r] on [s], both guarded by [b], and logs as [a]. */
class u_2(val e: MediaCodec, val h: m0.g_2) {
    var A = false
    var z = false
    var released = false
    val a = "Encoder"
    val b = Any()
    var C = 1
    var s: Executor? = null
    var r = l_2()
    private val stopped = id.d_2<Any?>()

    fun a() = stopped

    fun j() {
        z = false
        stopped.b(null)
    }

    /** The buffer futures handed out and not yet done: [c]. */
    open class b_2 {
        val c = HashSet<id.d_2<*>>()
    }

    /** The codec's callback: [i] is set once the codec is reset. */
    class c_2(val `this$0`: u_2) {
        var i = false
    }
}

/** Releases the codec of [a] once it has stopped. */
class t_2(private val a: u_2) : BiConsumer<Any?, Throwable?> {
    override fun accept(value: Any?, error: Throwable?) {
        a.e.release()
        a.released = true
    }
}
