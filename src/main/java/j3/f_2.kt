package j3

/** Decoder counters; [b] folds in the pending ones. */
class f_2 : media.Counters() {
    fun b() = update()
}
