package webview

/** The webview side's id table: the objects that the Dart side refers to by number. */
class WebViewInstanceManager {
    @JvmField
    val strongInstances = HashMap<Long, Any>()

    fun addHostCreatedInstance(identifier: Long, instance: Any) {
        strongInstances[identifier] = instance
    }

    fun getIdentifier(instance: Any) = strongInstances.entries.firstOrNull { it.value === instance }?.key
}
