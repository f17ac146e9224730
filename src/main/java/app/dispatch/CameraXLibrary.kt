package app.dispatch

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cameracore.CameraHandle
import camerastate.FlagState
import camerastate.ValueState
import camerax.SurfaceHostApiImpl
import io.flutter.view.TextureRegistry
import messaging.BinaryMessenger
import usecase.PreviewUseCase
import util.Assertions

/** The camera plug-in's CameraX channel APIs; their implementations share ApiMessageHandler's instance store. */
object CameraXLibrary {
    interface TargetRotationHostApi
    interface InfoHostApi
    interface LiveDataHostApi
    interface ObserverHostApi
    interface PreviewHostApi
    interface QueryHostApi
    interface ModeHostApi
    interface ImageProxyHostApi
    interface InstanceCreationHostApi
    interface ValueHostApi

    class CreationParams

    @JvmStatic
    fun wrapError(error: Throwable) = Assertions.wrapError(error)
}

class TargetRotationHostApiImpl(@JvmField val instanceManager: InstanceManager) : CameraXLibrary.TargetRotationHostApi

class InfoHostApiImpl(@JvmField val instanceManager: InstanceManager) : CameraXLibrary.InfoHostApi {
    fun getInfo(identifier: Long?) = (instanceManager.getInstance(identifier) as CameraHandle).info.value
}

class LiveDataHostApiImpl(@JvmField val instanceManager: InstanceManager, @JvmField val lifecycleOwner: LifecycleOwner?) : CameraXLibrary.LiveDataHostApi

class ObserverHostApiImpl(@JvmField val instanceManager: InstanceManager, @JvmField val messenger: BinaryMessenger) : CameraXLibrary.ObserverHostApi {
    /** Tells the Dart side of each value it observes, as [its own id, value]. */
    class FlutterObserver<T>(private val messenger: BinaryMessenger, private val instanceManager: InstanceManager) : Observer<T> {
        override fun onChanged(value: T) = messenger.send("ObserverFlutterApi.onChanged", listOf(instanceManager.getIdentifier(this), value)) {}
    }
}

/** Also the surface host API that releases the producer it made. */
class PreviewHostApiImpl(@JvmField val instanceManager: InstanceManager, @JvmField val textureRegistry: TextureRegistry) : SurfaceHostApiImpl(null), CameraXLibrary.PreviewHostApi {
    override lateinit var surfaceProducer: TextureRegistry.SurfaceProducer
}

/** Hands a preview the Flutter texture that [producer] makes for [api]. */
class PreviewSurfaceProvider(@JvmField val api: PreviewHostApiImpl, @JvmField val producer: TextureRegistry.SurfaceProducer) : PreviewUseCase.SurfaceProvider

/** Answers whether the flag stored under an id is on. */
class QueryHostApiImpl(@JvmField val instanceManager: InstanceManager) : CameraXLibrary.QueryHostApi {
    fun query(identifier: Long?) = (instanceManager.getInstance(identifier) as FlagState).enabled
}

/** Stores a mode as the id's value; answers the value it replaced. */
class ModeHostApiImpl(@JvmField val instanceManager: InstanceManager) : CameraXLibrary.ModeHostApi {
    fun applyMode(identifier: Long?, mode: Int) =
        (instanceManager.getInstance(identifier) as ValueState?)?.value.also { instanceManager.addDartCreatedInstance(identifier, ValueState(mode.toLong())) }
}

class InstanceCreationHostApiImpl(@JvmField val instanceManager: InstanceManager) : CameraXLibrary.InstanceCreationHostApi {
    data class Created(val params: CameraXLibrary.CreationParams?, val reference: Any?)

    fun create(identifier: Long?, params: CameraXLibrary.CreationParams?, reference: Long?) =
        instanceManager.addDartCreatedInstance(identifier, Created(params, instanceManager.getInstance(reference)))
}

class ValueHostApiImpl(@JvmField val instanceManager: InstanceManager) : CameraXLibrary.ValueHostApi {
    fun getValue(identifier: Long?) = (instanceManager.getInstance(identifier) as ValueState).value
}
