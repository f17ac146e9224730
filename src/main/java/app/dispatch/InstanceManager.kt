package app.dispatch

/** The camera side's id table: the objects that the Dart side refers to by number. */
class InstanceManager {
    private val instances = HashMap<Long?, Any>()

    fun addDartCreatedInstance(identifier: Long?, instance: Any) {
        instances[identifier] = instance
    }

    fun getInstance(identifier: Long?): Any? = instances[identifier]

    fun getIdentifier(instance: Any?) = instances.entries.firstOrNull { it.value === instance }?.key

    fun remove(identifier: Long?) = instances.remove(identifier)

    fun instantiateDefaultPlayerComponent(identifier: Long?) = getInstance(identifier)

    interface Listener
}
