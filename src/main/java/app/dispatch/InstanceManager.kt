package app.dispatch

import camera.InstanceStore

/** The camera side's id table, camera.InstanceStore's, under the names the CameraX host APIs use. */
class InstanceManager : InstanceStore() {
    fun addDartCreatedInstance(identifier: Long?, instance: Any) = addInstance(identifier, instance)

    fun getIdentifier(instance: Any?) = identifiers[instance]

    fun remove(identifier: Long?) = instances.remove(identifier)?.also {
        identifiers.remove(it)
        weakReferences.remove(identifier)
        strongReferences.remove(identifier)
    }

    interface Listener
}
