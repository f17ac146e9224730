package webview

import java.lang.ref.WeakReference

/** The webview side's id table: the objects that the Dart side refers to by number, held strongly in [instances]. */
class WebViewInstanceManager : webviewflutter.InstanceRegistry() {
    @JvmField
    val strongInstances = instances

    @JvmField
    var isClosed = false

    fun addHostCreatedInstance(identifier: Long, instance: Any) {
        strongInstances[identifier] = instance
        identifiers[instance] = identifier
        references[identifier] = WeakReference(instance)
    }

    fun getIdentifier(instance: Any) = identifiers[instance]

    fun addDartCreatedInstance(identifier: Long, instance: Any) = addHostCreatedInstance(identifier, instance)

    fun getInstance(identifier: Long) = strongInstances[identifier]

    fun checkOpen() = check(!isClosed) { "WebViewInstanceManager has been closed." }
}
