/*
 * Packs a target, two arguments and an integer tag into one Runnable so that many unrelated
 * deferred actions can share a single class. These include camera session dispatch, observer
 * registration, codec recovery, emoji font loading, Firestore batch writes and index settings,
 * Firebase app flags, plugin calls and web view callbacks. run() switches on the tag, casts
 * target, firstArg and secondArg to the types that branch expects, and calls into the objects they
 * name. No state is kept between branches, and a mismatched argument fails its cast with
 * ClassCastException.
 */
package dispatch

import android.hardware.camera2.CameraCaptureSession
import android.util.Log
import android.view.Surface
import android.webkit.WebView

import androidx.emoji2.text.EmojiCompatInitializer
import androidx.fragment.app.n0_2

import app.bridge.ChannelHandler
import app.runnables.PairTask

import com.google.firebase.FirebaseApp

import callbacks.TaggedAction

import channel.Channel
import channel.ChannelCall

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore

import coreplugin.CorePlugin

import encoder.CallbackRegistry

import firestoreapi.FirestoreMessages
import firestoreapi.FirestoreResolver

import firestorecore.Batch
import firestorecore.IndexManager
import firestorecore.PersistentSettings
import firestorecore.WriteOptions

import firestoreutil.ErrorReporter
import firestoreutil.FieldPathConverter

import jobs.TaggedJob

import logging.AppLog

import media.PlaybackSession

import messages.OutgoingMessage

import messaging.Sender

import mutation.DeleteOp
import mutation.WriteCondition

import observable.LiveData
import observable.StateObservable

import pending.PendingCall

import plugin.PluginHost

import pluginloader.PluginLoader

import query.QueryTarget

import reasons.SessionReason

import recorder.OutputDescription
import recorder.OutputState

import senderrors.SendError

import session.ExoSession

import statetracking.StateTracker

import sync.ListenRequest
import sync.Purpose
import sync.QueryWatcher

import tasks.Ordinals
import tasks.TaggedCallback

import webbridge.TaggedReply
import webbridge.WebViewClientHost

import webrender.RenderProcess
import webrender.RenderProcessClient

import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runs one of several deferred actions, chosen by [tag], on up to three captured arguments.
 */
class TaggedTaskRunnable(
    @JvmField val target: Any?,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val tag: Int
) : Runnable {
    /**
     * Each call performs the action for the fixed tag. Tags 2 and 9, and any other value not
     * listed, fall to the final else branch, so a wrong tag is not rejected but is run as a web
     * view URL request.
     */
    override fun run() {
        when (tag) {
            0 -> {
                val listener: CameraOwner.SessionStateListener = target as CameraOwner.SessionStateListener
                val session: CameraCaptureSession = firstArg as CameraCaptureSession
                val surface: Surface = secondArg as Surface
                // Only the listener's owner is forwarded, together with the session and surface;
                // the listener itself is not passed on.
                CameraStateDispatcher.dispatch(listener.owner, session, surface)
            }
            1 -> {
                val observers: LiveData = target as LiveData
                val prev: LiveData.Observer<Any>? = firstArg as LiveData.Observer<Any>?
                val next: LiveData.Observer<Any> = secondArg as LiveData.Observer<Any>
                val liveData = observers.liveData
                // The previous observer may be null, and then only next is handed to f. When both
                // are present, j always receives prev before f receives next.
                if (prev != null) {
                    liveData.j(prev)
                }
                liveData.f(next)
            }
            3 -> {
                val description: OutputDescription = target as OutputDescription
                val callback: OutputState.Observer = firstArg as OutputState.Observer
                val executor: Executor = secondArg as Executor
                description.stateObservable.addObserver(callback, executor)
            }
            4 -> {
                val registry: CallbackRegistry = target as CallbackRegistry
                val removedBuffers: List<*> = firstArg as List<*>
                val pendingResetAction: Runnable? = secondArg as Runnable?
                if (registry.state != 8) {
                    if (!removedBuffers.isEmpty()) {
                        AppLog.debug(registry.tag, "encoded data and input buffers are returned")
                    }

                    if (registry.input is CallbackRegistry.SurfaceInput && !registry.forceStop) {
                        registry.codec.flush()
                        registry.codecFlushed = true
                    } else {
                        registry.codec.stop()
                    }
                }

                // The optional reset action runs after the codec is flushed or stopped, and before
                // the state is read again below.
                if (pendingResetAction != null) {
                    pendingResetAction.run()
                }

                // State is read only after the reset action has run, so any change that action
                // makes decides the branch taken here.
                val currentState: Int = registry.state
                if (currentState == 7) {
                    registry.releaseInternal()
                } else {
                    // reset() is skipped after a flush. Traced for state 6 with a flushed codec:
                    // reset is skipped, the state becomes 1, then start() and pause() are called.
                    // For state 5, start() alone follows.
                    if (!registry.codecFlushed) {
                        registry.reset()
                    }
                    registry.setState(1)
                    if (currentState == 5 || currentState == 6) {
                        registry.start()
                        if (currentState == 6) {
                            registry.pause()
                        }
                    }
                }
            }
            5 -> {
                val callback: CallbackRegistry.PendingCallback = target as CallbackRegistry.PendingCallback
                val eventListener: StateObservable.Observer = firstArg as StateObservable.Observer
                val executor: Executor = secondArg as Executor
                val listeners = callback.observers
                // Both values are checked before the map write, so a null key or executor never
                // enters the observer map.
                Objects.requireNonNull(eventListener)
                Objects.requireNonNull(executor)
                listeners[eventListener] = executor
                val state: StateTracker.StateObject = callback.currentState
                // The observer is sent the current state right after it registers, on its own
                // executor, so it does not wait for the next change to learn the state.
                executor.execute(
                    PairTask(11, eventListener, state)
                )
            }
            6 -> {
                val initializer: EmojiCompatInitializer.b_2 = target as EmojiCompatInitializer.b_2
                val initCallback: androidx.emoji2.text.d_2.h_2 = firstArg as androidx.emoji2.text.d_2.h_2
                val executor: ThreadPoolExecutor = secondArg as ThreadPoolExecutor
                // Any throwable below, including the RuntimeException for a missing config,
                // reaches the catch block.
                Objects.requireNonNull(initializer)
                try {
                    val context = initializer.a

                    val config = androidx.emoji2.text.a_2.a(context)
                    if (config == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }

                    val emojiCompatConfig = config.a
                    val fontRequestMetadataLoader = emojiCompatConfig as androidx.emoji2.text.g_2.b_2
                    // The executor is set on the loader before loading starts, so the loader
                    // already has it when the load begins.
                    synchronized(fontRequestMetadataLoader.d) {
                        fontRequestMetadataLoader.f = executor
                    }
                    // The same callback and executor are wrapped together and handed to the config
                    // to start loading.
                    emojiCompatConfig.a(androidx.emoji2.text.e_2(initCallback, executor))
                } catch (t: Throwable) {
                    // On failure the throwable goes to the init callback, and the executor is shut
                    // down so its pool threads do not stay alive after the failed init.
                    initCallback.a(t)
                    executor.shutdown()
                }
            }
            7 -> {
                val operation = target as n0_2.c_2
                val otherOperation = firstArg as n0_2.c_2
                val controller = secondArg as androidx.fragment.app.e_2.g_2
            }
            8 -> {
                val listener: ExoSession.SessionListener = target as ExoSession.SessionListener
                val session: PlaybackSession = firstArg as PlaybackSession
                val reason: SessionReason = secondArg as SessionReason

                // This branch does nothing with the event itself; it only forwards the session and
                // reason to the listener's delegate.
                Objects.requireNonNull(listener)
                listener.delegate.handle(session, reason)
            }
            10 -> {
                (target as RenderProcessClient).onRenderProcessResponsive(firstArg as WebView, secondArg as RenderProcess)
            }
            11 -> {
                val transport = target as com.google.android.exoplayer2.source.rtsp.g_2.f_2
                val byteArray: ByteArray = firstArg as ByteArray

                Objects.requireNonNull(transport)
                try {
                    // Writes the whole byte array to the transport's output in one call. Any
                    // Exception from the write is caught here and does not leave run().
                    transport.a.write(byteArray)
                } catch (e: Exception) {
                    if (!transport.`this$0`.f) {
                        Objects.requireNonNull(transport.`this$0`.a)
                    }
                }
            }
            12 -> {
                val listener: Sender.SenderListener = target as Sender.SenderListener
                val message: OutgoingMessage = firstArg as OutgoingMessage
                val error: SendError = secondArg as SendError

                // The listener and its sender are both null-checked, so the error report fails
                // early instead of going to a missing sender.
                Objects.requireNonNull(listener)
                val sender = listener.sender
                Objects.requireNonNull(sender)
                sender.onSendError(message, error)
            }
            13 -> {
                val watchTree = target as QueryWatcher
                val watch: QueryWatcher.Watch = firstArg as QueryWatcher.Watch
                val targetForWatch = secondArg as QueryTarget

                val targetIdGen = watchTree.targetIdGenerator
                // The next ID is taken, and the counter then advances by 2. For example, with
                // nextId at 4, this watch gets 4 and the next watch gets 6, so every ID handed out
                // keeps the parity of the first one.
                val targetId = targetIdGen.nextId
                targetIdGen.nextId = targetId + 2
                watch.targetId = targetId

                // The request carries the target cache's last version, read from the local store
                // when the listen is issued.
                val request = ListenRequest(
                    targetForWatch,
                    targetId,
                    watchTree.localStore.targetCache().lastVersion(),
                    Purpose.LISTEN
                )
                // The request is stored on the watch before it is sent, so the watch already holds
                // its request when listen is called.
                watch.request = request

                watchTree.remoteStore.listen(request)
            }
            14 -> {
                val callable = target as Callable<*>
                val executor = firstArg as Executor
                val taskCompletionSource = secondArg as TaskCompletionSource<Any?>
                try {
                    (callable.call() as Task<Any?>).continueWith(executor, TaggedCallback(taskCompletionSource, 17))
                } catch (e: Exception) {
                    // Exceptions from call() or from the cast fail the completion source directly.
                    // Any other Throwable is wrapped in an IllegalStateException first, so the
                    // source is always given an Exception.
                    taskCompletionSource.setException(e)
                } catch (t: Throwable) {
                    taskCompletionSource.setException(IllegalStateException("Unhandled throwable in callTask.", t))
                }
            }
            15 -> {
                val call: ChannelCall = target as ChannelCall
                val reply = firstArg as Channel.Reply
                val host = secondArg as PluginHost

                val pendingCall = PendingCall(call, reply)
                Objects.requireNonNull(host)
                // The host receives the pending call twice: as the item to enqueue, and inside a
                // TaggedAction with tag 9 that pairs it with the host.
                host.enqueue(pendingCall, TaggedAction(9, host, pendingCall))
            }
            16 -> {
                val name = target as String
                val enabled = firstArg as Boolean
                val tcs = secondArg as TaskCompletionSource<Any?>

                val analytics = CorePlugin.apps
                try {
                    // getInstance throws when no app has this name. Like any other exception in
                    // this block, that failure goes to the completion source instead of escaping
                    // run().
                    val appInstance = FirebaseApp.getInstance(name)

                    val value = enabled
                    appInstance.ensureActive()

                    // The swap succeeds only when the flag really changes. For example, with
                    // enabled true and the current value false, it succeeds; if the value is
                    // already true, nothing is notified and the source still completes with null.
                    if (appInstance.resourceManagement.compareAndSet(!value, value)) {
                        val backgroundDetector = com.google.android.gms.common.api.internal.BackgroundDetector.getInstance()

                        val inBackground = backgroundDetector.isInBackground()
                        // The new value is passed on only when the app is also in the background.
                        if (value && inBackground) {
                            appInstance.onBackgroundChanged(true)
                        } else if (!value && inBackground) {
                            appInstance.onBackgroundChanged(false)
                        }
                    }

                    // The source is completed with null even when the flag was already at the
                    // requested value.
                    tcs.setResult(null)
                } catch (e: Exception) {
                    tcs.setException(e)
                }
            }
            17 -> {
                val loader: PluginLoader = target as PluginLoader
                val onComplete = firstArg as TaskCompletionSource<Any?>
                val instance: FirebaseApp = secondArg as FirebaseApp

                Objects.requireNonNull(loader)
                try {
                    // The entry pairs the loader with the Firebase instance passed in. Any
                    // exception while completing the source is turned into a failure of that same
                    // source.
                    onComplete.setResult(PluginLoader.Entry(loader, instance))
                } catch (e: Exception) {
                    onComplete.setException(e)
                }
            }
            18 -> {
                val app: FirestoreMessages.AppInfo = target as FirestoreMessages.AppInfo
                val operations = firstArg as List<*>?
                val result: FirestoreMessages.ResultCallback = secondArg as FirestoreMessages.ResultCallback

                try {
                    val firestore: FirebaseFirestore = FirestoreResolver.firestoreFor(app)
                    firestore.k.ensureConfigured()

                    val batch = Batch(firestore)

                    // A null operation list throws here and is reported through ErrorReporter,
                    // like every other failure in this block.
                    for (operation in operations!!) {
                        val writeOperation = operation as FirestoreMessages.WriteOperation
                        val type = writeOperation.type
                        // An operation without a type is rejected.
                        if (type == 0) {
                            throw NullPointerException()
                        }
                        val path = writeOperation.path
                        Objects.requireNonNull(path)
                        val data = writeOperation.data
                        val documentRef = firestore.d(path)
                        // The stored type is mapped to a method number through Ordinals before
                        // choosing the branch below.
                        val method = Ordinals.indexOf(type)
                        val key = documentRef.a

                        // 1 = update, 2 = set, 3 = delete; anything else is skipped.
                        when (method) {
                            1 -> {
                                Objects.requireNonNull(data)
                                val parsed = batch.firestore.h.parseUpdate(data)
                                batch.firestore.j(documentRef)
                                batch.verifyNotCommitted()
                                // An update only applies if the document exists, because it is
                                // added with the exists(true) condition.
                                batch.mutations.add(parsed.toMutation(key, WriteCondition.exists(true)))
                            }
                            2 -> {
                                val setOptions = writeOperation.setOptions
                                Objects.requireNonNull(setOptions)
                                val merge = setOptions.merge
                                // Merge set to true wins over any merge fields. The list of fields
                                // is only used when merge is null or false and mergeFields is
                                // present; with neither, the document is overwritten.
                                if (merge != null && merge) {
                                    Objects.requireNonNull(data)
                                    val options = WriteOptions.MERGE
                                    batch.set(documentRef, data, options)
                                } else if (setOptions.mergeFields == null) {
                                    Objects.requireNonNull(data)
                                    val options = WriteOptions.OVERWRITE
                                    batch.set(documentRef, data, options)
                                } else {
                                    val mergeFields = FieldPathConverter.toFieldPaths(setOptions.mergeFields)
                                    Objects.requireNonNull(data)
                                    val options = WriteOptions.mergeFields(mergeFields)
                                    batch.set(documentRef, data, options)
                                }
                            }
                            3 -> {
                                batch.firestore.j(documentRef)
                                batch.verifyNotCommitted()
                                batch.mutations.add(
                                    DeleteOp(key, WriteCondition.NONE)
                                )
                            }
                        }
                    }

                    // The batch is marked committed after one last check, so later calls to
                    // verifyNotCommitted on it throw.
                    batch.verifyNotCommitted()
                    batch.committed = true
                    // An empty batch resolves to an already completed task without calling the
                    // commit path. Tasks.await blocks this thread until the write finishes and
                    // rethrows its failure as an exception, which is caught below.
                    Tasks.await((if (batch.mutations.isEmpty()) Tasks.forResult(null) else batch.firestore.a(ChannelHandler(batch, 2)) as Task<*>))
                    result.success(null)
                } catch (error: Exception) {
                    ErrorReporter.reportError(result, error)
                }
            }
            19 -> {
                val app: FirestoreMessages.AppInfo = target as FirestoreMessages.AppInfo
                val type: FirestoreMessages.IndexOperation = firstArg as FirestoreMessages.IndexOperation
                val result: FirestoreMessages.ResultCallback = secondArg as FirestoreMessages.ResultCallback
                val firestore = FirestoreResolver.firestoreFor(app)

                val core = firestore.k
                // Unlike tag 18, this branch has no try block, so an exception from here onward
                // leaves run() and result is never called.
                core.ensureConfigured()

                // The index manager is created at most once per Firestore instance, and only when
                // the cache settings indicate a persistent cache. If the cache settings are null,
                // the decision rests on settings.c instead.
                if (firestore.m == null) {
                    val settings = firestore.j
                    val cacheSettings = settings.e
                    if ((if (cacheSettings != null) cacheSettings is PersistentSettings else settings.c) || cacheSettings is PersistentSettings) {
                        firestore.m = IndexManager(core)
                    }
                }

                val manager: IndexManager? = firestore.m

                if (manager != null) {
                    when (type.ordinal) {
                        0 -> {
                            val provider = manager.provider
                            // The provider's monitor is held while it is configured and its client
                            // is used, so calls on the same provider do not interleave.
                            synchronized(provider) {
                                provider.ensureConfigured()
                                provider.client.setIndexAutoCreation(true)
                            }
                        }
                        1 -> {
                            val provider = manager.provider
                            synchronized(provider) {
                                provider.ensureConfigured()
                                provider.client.setIndexAutoCreation(false)
                            }
                        }
                        2 -> {
                            val provider = manager.provider
                            synchronized(provider) {
                                provider.ensureConfigured()
                                val client = provider.client
                                client.verifyNotTerminated()
                                // Ordinal 2 enqueues a TaggedJob with tag 17 on the client's async
                                // queue after checking that the client is not terminated; the job
                                // runs later, not within run().
                                val job = TaggedJob(client, 17)
                                client.asyncQueue.enqueue(job)
                            }
                        }
                    }
                } else {
                    // When no index manager is available, this is only logged, and the result
                    // below still reports success.
                    Log.d("FlutterFirestorePlugin", "`PersistentCacheIndexManager` is not available.")
                }

                result.success(null)
            }
            else -> {
                val host: WebViewClientHost.WebViewRequestHost = target as WebViewClientHost.WebViewRequestHost
                val view: WebView = firstArg as WebView
                val url: String = secondArg as String

                Objects.requireNonNull(host)
                // A TaggedReply with tag 8 is passed along with the host, view and URL, and the
                // API answers through it.
                val reply = TaggedReply(8)
                host.api.handleUrl(host, view, url, reply)
            }
        }
    }
}
