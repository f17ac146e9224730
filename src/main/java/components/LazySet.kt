package components

import inject.ValueProvider

/** A set of provided values, resolved from its providers on first read. */
class LazySet {
    var values: MutableSet<Any?>? = null
    val providers = HashSet<ValueProvider?>()

    @Synchronized fun get(): Set<Any?> = values ?: providers.mapTo(HashSet()) { it!!.get() }.also { values = it; providers.clear() }
}
