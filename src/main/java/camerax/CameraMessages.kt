package camerax

import app.dispatch.CameraApi
import app.dispatch.InstanceManager
import io.flutter.view.TextureRegistry
import util.Assertions

/** The CameraX plug-in's channel APIs; their implementations share the camera side's InstanceManager. */
object CameraMessages {
    interface CreateHostApi
    interface CloseHostApi
    interface ReleaseHostApi
    interface SurfaceHostApi
    interface QueryHostApi
    interface ConfigureHostApi
    interface DisposeHostApi
    interface ObserverHostApi

    interface ResultFlutterApi {
        typealias Reply = CameraApi.CallbackApi.Reply
    }

    interface EventFlutterApi {
        typealias Reply = CameraApi.CallbackApi.Reply
    }

    @JvmStatic
    fun wrapError(error: Throwable) = Assertions.wrapError(error)
}

open class InstanceHostApi(@JvmField val instanceManager: InstanceManager)

/** Stores under an id the instances under three others, as one object. */
class CreateHostApiImpl(instanceManager: InstanceManager) : InstanceHostApi(instanceManager), CameraMessages.CreateHostApi {
    fun create(identifier: Long?, first: Long?, second: Long?, third: Long?) =
        instanceManager.addDartCreatedInstance(identifier, listOf(first, second, third).map(instanceManager::getInstance))
}

class CloseHostApiImpl(instanceManager: InstanceManager) : InstanceHostApi(instanceManager), CameraMessages.CloseHostApi

/** Closes the instance under an id and forgets it. */
class ReleaseHostApiImpl(instanceManager: InstanceManager) : InstanceHostApi(instanceManager), CameraMessages.ReleaseHostApi {
    fun release(identifier: Long?) {
        (instanceManager.getInstance(identifier) as AutoCloseable).close()
        instanceManager.remove(identifier)
    }
}

open class SurfaceHostApiImpl(open val surfaceProducer: TextureRegistry.SurfaceProducer?) : CameraMessages.SurfaceHostApi

/** The requested names that the collection under an id holds, at most limit of them. */
class QueryHostApiImpl(instanceManager: InstanceManager) : InstanceHostApi(instanceManager), CameraMessages.QueryHostApi {
    fun query(identifier: Long?, limit: Long?, names: List<*>?) =
        names.orEmpty().filter { it in instanceManager.getInstance(identifier) as Collection<*> }.take(limit!!.toInt())
}

/** Stores three settings under an id. */
class ConfigureHostApiImpl(instanceManager: InstanceManager) : InstanceHostApi(instanceManager), CameraMessages.ConfigureHostApi {
    fun configure(identifier: Long?, first: Long?, second: Long?, third: Long?) =
        instanceManager.addDartCreatedInstance(identifier, listOf(first, second, third))
}

class DisposeHostApiImpl(instanceManager: InstanceManager) : InstanceHostApi(instanceManager), CameraMessages.DisposeHostApi {
    fun dispose(identifier: Long?) {
        instanceManager.remove(identifier)
    }
}

class ObserverHostApiImpl(instanceManager: InstanceManager) : InstanceHostApi(instanceManager), CameraMessages.ObserverHostApi
