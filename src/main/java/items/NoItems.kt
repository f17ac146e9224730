package items

/** The empty list, one instance for all. */
class NoItems private constructor() : AbstractList<Nothing>() {
    override val size get() = 0

    override fun get(index: Int): Nothing = throw IndexOutOfBoundsException("Index: $index")

    companion object {
        @JvmField val INSTANCE = NoItems()
    }
}
