package camera

import android.content.Context
import camerastate.ControlHandle
import channel.ReplyCallback
import util.Assertions
import java.lang.ref.WeakReference
import java.util.IdentityHashMap
import tasks.CompletionReply

/** The camera plug-in's host APIs, as its channel messages reach them. */
class CameraApi {
    interface SizeHostApi
    interface InfoHostApi
    interface AsyncHostApi
    interface ValueHostApi
    interface OrientationHostApi
    interface FlagHostApi
    interface PairHostApi
    interface ResetHostApi
    interface QueryHostApi

    class QueryRequest(@JvmField val name: String)

    companion object {
        /** The channel's error reply: [code, message, details]. */
        @JvmStatic
        fun wrapError(error: Throwable) = Assertions.wrapError(error)
    }
}

/** Objects shared with the Dart side, under their ids. */
open class InstanceStore {
    @JvmField val instances = HashMap<Long?, Any>()
    @JvmField val identifiers = IdentityHashMap<Any, Long?>()
    @JvmField val weakReferences = HashMap<Long?, WeakReference<Any>>()
    @JvmField val strongReferences = HashMap<Long?, Any>()

    fun addInstance(id: Long?, instance: Any) {
        instances[id] = instance
        identifiers[instance] = id
        weakReferences[id] = WeakReference(instance)
        strongReferences[id] = instance
    }

    fun getInstance(id: Long?) = id?.let { instances[it] }
}

class CameraRegistry(@JvmField val store: InstanceStore)

/** Base of the host API implementations: the store they look instances up in. */
open class HostApiImpl(@JvmField val instances: InstanceStore, @JvmField val proxy: Any = Any())

class SizeHostApiImpl(instances: InstanceStore) : HostApiImpl(instances), CameraApi.SizeHostApi

class InfoHostApiImpl(instances: InstanceStore) : HostApiImpl(instances), CameraApi.InfoHostApi

class ValueHostApiImpl(instances: InstanceStore) : HostApiImpl(instances), CameraApi.ValueHostApi

class FlagHostApiImpl(instances: InstanceStore) : HostApiImpl(instances), CameraApi.FlagHostApi

class AsyncHostApiImpl(instances: InstanceStore, @JvmField val helper: Helper) : HostApiImpl(instances), CameraApi.AsyncHostApi {
    fun lookup(id: Long?) = instances.getInstance(id) as ControlHandle

    class Helper(@JvmField val context: Context)
}

/** host is null until orientation changes are listened to. */
class OrientationHostApiImpl(@JvmField val host: AsyncHostApiImpl.Helper?) : CameraApi.OrientationHostApi

class PairHostApiImpl : CameraApi.PairHostApi {
    @JvmField val links = HashMap<Long?, Long?>()

    fun link(first: Long?, second: Long?) {
        links[first] = second
    }
}

/** Answers whether the collection stored under an id holds the requested name. */
class QueryHostApiImpl(instances: InstanceStore) : HostApiImpl(instances), CameraApi.QueryHostApi {
    fun query(id: Long?, request: CameraApi.QueryRequest) = (instances.getInstance(id) as Collection<*>).contains(request.name)
}

class ListReply(result: ArrayList<Any?>, reply: ReplyCallback) : channel.ListReply(result, reply)

/** Answers a ListReply with a future's outcome: [value], or wrapError's list. */
class FutureReplyCallback(private val listReply: ListReply) {
    fun onSuccess(value: Any?) = listReply.success(value)

    fun onFailure(error: Throwable) = listReply.error(error)
}

/** Answers a call that returns nothing with [value]. */
class ResultReply(private val reply: ReplyCallback) : CompletionReply {
    override fun reply(value: Any?) = reply.reply(arrayListOf(value))
}
