package l0

/** Thread checks. */
object n_2 {
    fun a() = threads.Threads.checkMainThread()
}
