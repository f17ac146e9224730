package lazy

/** A value created by create on the first get. */
class LazyRef<T>(create: () -> T) {
    private val value by lazy(create)

    fun get() = value
}
