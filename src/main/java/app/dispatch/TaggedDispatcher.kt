/*
 * Implements many callback interfaces in one class: the integer tag chosen at construction picks
 * which behaviour a callback runs, and target holds the object that behaviour casts to and works
 * on. onMessage, attachCompleter, accept, run, invoke and then(Task) branch on tag, while the
 * other methods ignore it and expect one fixed target type. Each branch casts target and the
 * incoming argument directly, so a dispatcher whose tag and target do not match throws
 * ClassCastException on first use. The dispatcher keeps no state beyond these two constructor
 * values; the state it changes belongs to target or to the arguments.
 */
package app.dispatch

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.hardware.biometrics.BiometricManager
import android.hardware.camera2.CameraCharacteristics
import android.net.http.SslCertificate
import android.net.http.SslError
import android.util.Log
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.WebStorage
import android.webkit.WebView

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import appcheck.AppCheckManager
import appcheck.ParsedToken
import appcheck.TokenResult
import appcheckapi.AppToken
import authcore.SecondFactorGenerator
import authcore.SignInCredential
import authinterop.AuthAccess
import authplugin.AuthMessages
import authplugin.CredentialHostApiImpl
import authplugin.GeneratorRegistry
import authplugin.PigeonConverters
import camera2.CaptureSession
import camera2.FocusControl
import camera2.IntEnums
import camera2.TaggedAction
import camera2.TaggedJob
import camera2.TaggedRunnable
import camera2compat.CharacteristicsCompat
import camera2interop.CaptureOptionsControl
import cameracore.CameraSource
import cameracore.RepeatingRequestWaiter
import capture.CaptureTracker
import channel.MessageChannel
import channel.Reply
import common.Errors
import compat.ActivityHelper
import compat.ContextHelper
import concurrent.FutureAdapter
import crashreport.ReportRecord
import crashreport.ReportSender
import customtabs.TabsClient
import deferred.DeferredValue
import deferred.ValueProvider
import engine.EngineBridge
import errors.ErrorDispatcher
import eventstore.MetricsLoader
import eventstore.SqliteEventStore
import exoplayer.PlaybackState
import extractor.BinarySeeker
import extractor.StreamMetadata
import firebasecore.PlatformException
import firebaseplugin.PluginHostApiImpl
import firebaseplugin.PluginMessages
import firebaseplugin.ResultReply
import firestoreauth.AuthTokenProvider
import firestoreauth.AuthUser
import firestoremodel.StoredDocument
import futures.ObservableFuture
import futureutils.FutureChains
import imagepicker.ActivityPermissionManager
import imagepicker.ImagePickerPlugin
import imagepicker.Messages
import imagepicker.PickLimits
import imagepicker.PickResult
import imagepicker.PickerDelegate
import listeners.ValueListener
import loader.LoadTask
import localauth.LocalAuthMessages
import localauth.LocalAuthPlugin
import logging.CrashLog
import mediacodec.CodecInfo
import mediacodec.CodecUtil
import mediacommon.PlayerEvents
import mediacommon.TrackFormat
import mediautil.Consumer
import mediautil.ListenerSet
import mediautil.MediaUtil
import metadata.MetadataBundle
import metrics.DroppedEvent
import pickcontract.MediaPicker
import pickcontract.MultipleMediaPicker
import pickrequest.MediaPickRequest
import playback.PlaybackEvents
import playback.PlaybackQueue
import playback.PlaybackSnapshot
import pluginapi.PluginApi
import preconditions.Conditions
import render.Renderer
import scheduling.UploadTask
import scheduling.WorkInitializer
import storageplugin.StorageMessages
import storageplugin.StoragePlugin
import storageutil.StoragePaths
import subtitle.CueEncoder
import subtitle.CueSample
import subtitle.SubtitleSampleWriter
import surface.SettableSurface
import synchronization.SyncGuard
import text.TextCues
import urllauncher.LauncherMessages
import urllauncher.UrlLauncher
import usecase.PreviewUseCase
import usecase.RotatableUseCase
import webview.ClientCertRequestApi
import webview.CookieManagerApi
import webview.GeolocationCallbackApi
import webview.JavaScriptChannel
import webview.JavaScriptChannelApi
import webview.JavaScriptChannelApiImpl
import webview.SslCertificateApi
import webview.SslDNameApi
import webview.SslErrorApi
import webview.SslErrorType
import webview.ViewApi
import webview.WebChromeClientApi
import webview.WebChromeClientApiImpl
import webview.WebStorageApi
import webview.WebViewHost
import webview.WebViewInstanceManager
import workflow.Pipeline
import workflow.Stage

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore

import io.flutter.embedding.engine.renderer.FlutterRenderer
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import io.flutter.view.TextureRegistry

import java.io.File
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.util.Objects

/**
 * Shared callback implementation: [tag] selects the behaviour of each callback and
 * [target] is the object that behaviour works on.
 */
class TaggedDispatcher(val target: Any, val tag: Int) :
    MessageChannel.MessageHandler<Any?>,
    PickerDelegate.PathListener,
    PluginApi.Handler,
    CameraSource,
    FutureAdapter.Resolver<Any?>,
    ListenerSet.Event<Any?>,
    CodecUtil.ScoreProvider<Any?>,
    androidx.media3.exoplayer.rtsp.b_2.a_2,
    BinarySeeker.TimestampConverter,
    Consumer<Any?>,
    SyncGuard.CriticalSection<Any?>,
    SqliteEventStore.Function<Any?, Any?>,
    PlaybackQueue.Listener,
    Pipeline.Step,
    Stage,
    Renderer.Callback,
    LoadTask.Callback,
    SuccessContinuation<Any?, Any?>,
    Continuation<Any?, Any?>,
    DeferredValue.Handler<Any?>,
    EngineBridge.Listener,
    InstanceManager.Listener {

    /**
     * Success step for an app check token. It caches the token on the manager, sets the next
     * refresh time, notifies both listener lists and passes the same token on as an already
     * completed task. The tag is not read, so target must be an AppCheckManager and the argument
     * an AppToken.
     */
    override fun then(o: Any?): Task<Any?> {
        val manager = target as AppCheckManager
        val token = o as AppToken

        // Submitted to the manager's executor rather than run inline, so whether it runs before or
        // after the rest of this method depends on that executor.
        manager.executor.execute(TaggedRunnable(29, manager, token))

        // Assigned before any listener is called, so a listener that reads the manager sees the
        // new token.
        manager.cachedToken = token

        // Refresh at half the token lifetime plus five minutes, but no later than one minute before expiry.
        val refresher = manager.tokenRefresher
        // Uses the token directly when it already carries parsed timing fields; otherwise the
        // fields are parsed from the raw token string.
        val parsedToken: ParsedToken = if (token is ParsedToken) token else ParsedToken.fromRawToken(token.rawToken())
        // With receivedAtMillis 0 and expiresInMillis 3,600,000, this gives 0 + 1,800,000 +
        // 300,000 = 2,100,000, which is before expiry and is kept.
        refresher.nextRefreshMillis =
            parsedToken.receivedAtMillis + (parsedToken.expiresInMillis * 0.5).toLong() + 300000L
        val refreshAt = refresher.nextRefreshMillis
        val expiresAt = parsedToken.receivedAtMillis + parsedToken.expiresInMillis
        // Short lifetimes overshoot. With expiresInMillis 400,000 the first value is 500,000,
        // which is past the expiry at 400,000, so the refresh moves to 340,000.
        if (refreshAt > expiresAt) {
            refresher.nextRefreshMillis = expiresAt - 60000L
        }

        // Plain change listeners are notified first. After them, each token listener receives the
        // same TokenResult, which is built once from the token.
        for (listener in manager.changeListeners) {
            listener.onChanged()
        }

        val tokenResult = TokenResult.fromToken(token)

        for (tokenListener in manager.tokenListeners) {
            tokenListener.onTokenChanged(tokenResult)
        }

        // Returns a task already completed with the incoming token, so the next step of the chain
        // receives it unchanged.
        return Tasks.forResult<Any?>(token)
    }

    /**
     * Consumer callback. Tag 13 turns a cue sample into a subtitle sample. Every other tag treats
     * target as an exception and reports it to the listener passed in, so one dispatcher can be
     * handed to each listener in turn.
     */
    override fun accept(o: Any?) {
        when (tag) {
            13 -> {
                val writer = target as SubtitleSampleWriter
                val cueSample = o as CueSample

                val time = cueSample.startTimeUs
                // Encodes the cue list together with its duration; the start time is carried
                // separately on the sample.
                val data = CueEncoder.encode(cueSample.cues, cueSample.durationUs)
                val sample = SubtitleSampleWriter.Sample(time, data)
                // Every sample is stored in writer.samples, so it is kept even when the seek check
                // below holds it back from being written.
                writer.samples.add(sample)
                val seekTimeUs = writer.seekTimeUs
                // When seekTimeUs equals this constant, every sample is written; otherwise only
                // samples starting at or after it are. For example, with seekTimeUs 5,000,000 a
                // cue starting at 4,000,000 is stored but not written.
                if (seekTimeUs == -9223372036854775807L || cueSample.startTimeUs >= seekTimeUs) {
                    writer.writeSample(sample)
                }
            }
            else -> {
                // Here target is the error and o is the listener, the reverse of the subtitle
                // branch where o carries the data.
                val error = target as Exception
                (o as ErrorDispatcher.Listener).onError(error)
            }
        }
    }

    /**
     * Reads each remaining cursor row as a count in column 0 and a string in column 1. It records
     * that many dropped events with reason MAX_RETRIES_REACHED against that string. An empty
     * cursor records nothing. Always returns null.
     */
    override fun apply(o: Any?): Any? {
        val store = target as SqliteEventStore
        val cursor = o as Cursor
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            store.recordDroppedEvent(count, DroppedEvent.Reason.MAX_RETRIES_REACHED, cursor.getString(1))
        }
        return null
    }

    /**
     * Converts a time in microseconds to a sample index at the stream's sample rate, then passes
     * it to constrainValue with bounds 0 and totalSamples - 1. For example, 2,000,000 microseconds
     * at 44,100 Hz gives 88,200; with totalSamples 50,000 that is bounded to 49,999, and a
     * negative time gives 0.
     */
    override fun toTargetTime(timeUs: Long): Long {
        val metadata = target as StreamMetadata
        return MediaUtil.constrainValue(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    /**
     * Scores a codec for the target format. The score is 1 when the codec's MIME type equals the
     * format's sample MIME type, or the alternative type CodecUtil derives from the format, and
     * the codec reports the format as supported with false as the second argument. Otherwise it is
     * 0, so codecs are sorted into usable or not without being ranked.
     */
    override fun getScore(item: Any?): Int {
        val format = target as TrackFormat
        val codecInfo = item as CodecInfo
        val formatMimeType = format.sampleMimeType
        val codecMimeType = codecInfo.mimeType
        return if ((codecMimeType == formatMimeType || codecMimeType == CodecUtil.alternativeMimeType(format)) &&
            codecInfo.isFormatSupported(format, false)
        ) {
            1
        } else {
            0
        }
    }

    /**
     * Called with the path of a picked or captured file. When the pending call carries image
     * options, the image is resized first; without options the path is finished unchanged.
     */
    override fun processPath(path: String) {
        val delegate = target as PickerDelegate
        // Only the read of the pending options is held under pendingCallLock; the resize below
        // runs outside the lock.
        val imageOptions = synchronized(delegate.pendingCallLock) {
            delegate.pendingCallState?.imageOptions
        }

        if (imageOptions != null) {
            val maxWidth = imageOptions.maxWidth
            val maxHeight = imageOptions.maxHeight
            val quality = imageOptions.quality.toInt()
            val result = delegate.imageResizer.resizeIfNeeded(path, maxWidth, maxHeight, quality)
            // The original file is deleted only when the resizer returned a different path, so a
            // file that needed no resize is kept. A null result deletes nothing and is passed on
            // as null.
            if (result != null && result != path) {
                File(path).delete()
            }
            delegate.finishWithPath(result)
        } else {
            delegate.finishWithPath(path)
        }
    }

    /**
     * Stores or forwards the completer of a future being built and returns a label naming that
     * future. Tags outside 1 to 6 fall through to the SettableSurface branch.
     */
    override fun attachCompleter(completer: FutureAdapter.Completer<Any?>): Any? {
        when (tag) {
            1 -> {
                val session = target as CaptureSession
                synchronized(session.lock) {
                    // Only one release may be pending per session, so a second attach made before
                    // releaseCompleter is cleared fails this check. Holding session.lock keeps the
                    // check and the assignment together.
                    Conditions.checkState("Release completer expected to be null", session.releaseCompleter == null)
                    session.releaseCompleter = completer
                    return "Release[session=" + session + "]"
                }
            }
            2 -> {
                val control = target as FocusControl
                // The completer is not completed here. It is handed to a TaggedAction with tag 3,
                // which runs on the control's executor.
                control.executor.execute(TaggedAction(3, control, completer))
                return "cancelFocusAndMetering"
            }
            3 -> {
                val waiter = target as RepeatingRequestWaiter
                // Plain assignment with no lock or null check, so a later attach replaces the
                // stored completer.
                waiter.completer = completer
                return "WaitForRepeatingRequestStart[" + waiter + "]"
            }
            4 -> {
                val control = target as CaptureOptionsControl
                control.executor.execute(TaggedRunnable(3, control, completer))
                return "clearCaptureRequestOptions"
            }
            5 -> {
                (target as CaptureTracker).completer = completer
                return "CaptureCompleteFuture"
            }
            6 -> {
                val future = target as ObservableFuture<*>
                // Links the completer to the observable future through FutureChains.propagate,
                // passing false and a direct executor.
                FutureChains.propagate(false, future, completer, CrashLog.directExecutor())
                return "nonCancellationPropagating[" + future + "]"
            }
            else -> {
                val holder = target as SettableSurface.Holder
                holder.completer = completer
                return "SettableFuture hashCode: " + holder.hashCode()
            }
        }
    }

    /**
     * Reads one camera characteristic through the compat wrapper; the tag is not read.
     */
    override fun getCharacteristic(key: CameraCharacteristics.Key<*>): Any? {
        return (target as CharacteristicsCompat).get(key)
    }

    /**
     * Handles one incoming channel message. Most branches unpack the argument list, call the API
     * implementation held in target, and reply with a list. On success that list holds a single
     * null or a single result at index 0; on failure it is the list built by the matching
     * wrapError. Tags 0 to 9 use camera host APIs, 10 to 12 use auth and Firebase, 14 to 17 cover
     * picker, local auth, storage and URL launcher, and 19 onward use WebView objects.
     */
    override fun onMessage(o: Any?, reply: Reply<Any?>) {
        when (tag) {
            0 -> {
                val rotationApi = target as CameraXLibrary.TargetRotationHostApi
                var list = ArrayList<Any?>()
                val args = o as ArrayList<Any?>
                val identifierNumber = args[0] as Number?
                val rotationNumber = args[1] as Number?
                try {
                    // Numbers from the channel arrive as Number and are widened to Long, so both
                    // Int and Long values are accepted.
                    val identifier = identifierNumber?.toLong()
                    val rotation = rotationNumber?.toLong()
                    // requireNonNull turns a missing instance into an exception, which the catch
                    // below sends back as an error reply.
                    val useCase = Objects.requireNonNull<RotatableUseCase>(
                        (rotationApi as TargetRotationHostApiImpl).instanceManager.getInstance(identifier) as RotatableUseCase?
                    )
                    // rotation!! throws on a null rotation, which is also reported as an error.
                    // The config rotation is recomputed only when setTargetRotationInternal
                    // returns true and a camera is attached.
                    if (useCase.setTargetRotationInternal(rotation!!.toInt())) {
                        val camera = useCase.attachedCamera()
                        if (camera != null) {
                            useCase.config.rotation = useCase.relativeRotation(camera, false)
                        }
                    }
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = CameraXLibrary.wrapError(e)
                }
                reply.reply(list)
            }
            1 -> {
                val infoApi = target as CameraXLibrary.InfoHostApi
                var list = ArrayList<Any?>()
                val number = (o as ArrayList<Any?>)[0] as Number?
                try {
                    val identifier = number?.toLong()
                    list.add(0, (infoApi as InfoHostApiImpl).getInfo(identifier))
                } catch (e: Throwable) {
                    list = CameraXLibrary.wrapError(e)
                }
                reply.reply(list)
            }
            2 -> {
                val liveDataApi = target as CameraXLibrary.LiveDataHostApi
                var list = ArrayList<Any?>()
                val args = o as ArrayList<Any?>
                val liveDataNumber = args[0] as Number?
                val observerNumber = args[1] as Number?
                try {
                    val liveDataId = liveDataNumber?.toLong()
                    val observerId = observerNumber?.toLong()
                    val liveDataApiImpl = liveDataApi as LiveDataHostApiImpl
                    // The owner is checked before either id is looked up, so a missing owner is
                    // reported even when both ids are valid.
                    if (liveDataApiImpl.lifecycleOwner == null) {
                        throw IllegalStateException("LifecycleOwner must be set to observe a LiveData instance.")
                    }
                    val liveData = Objects.requireNonNull<LiveData<Any?>>(
                        liveDataApiImpl.instanceManager.getInstance(liveDataId) as LiveData<Any?>?
                    )
                    val owner = liveDataApiImpl.lifecycleOwner
                    val observer = Objects.requireNonNull<Observer<Any?>>(
                        liveDataApiImpl.instanceManager.getInstance(observerId) as Observer<Any?>?
                    )
                    liveData.observe(owner, observer)
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = CameraXLibrary.wrapError(e)
                }
                reply.reply(list)
            }
            3 -> {
                val observerApi = target as CameraXLibrary.ObserverHostApi
                var list = ArrayList<Any?>()
                val number = (o as ArrayList<Any?>)[0] as Number?
                try {
                    val identifier = number?.toLong()
                    val observerApiImpl = observerApi as ObserverHostApiImpl
                    val instanceManager = observerApiImpl.instanceManager
                    // Creates a new observer bound to the messenger and registers it under the
                    // identifier chosen on the Dart side.
                    val observer = ObserverHostApiImpl.FlutterObserver<Any?>(observerApiImpl.messenger, instanceManager)
                    instanceManager.addDartCreatedInstance(identifier, observer)
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = CameraXLibrary.wrapError(e)
                }
                reply.reply(list)
            }
            4 -> {
                val previewApi = target as CameraXLibrary.PreviewHostApi
                var list = ArrayList<Any?>()
                val number = (o as ArrayList<Any?>)[0] as Number?
                try {
                    val identifier = number?.toLong()
                    val previewApiImpl = previewApi as PreviewHostApiImpl
                    val preview = Objects.requireNonNull<PreviewUseCase>(
                        previewApiImpl.instanceManager.getInstance(identifier) as PreviewUseCase?
                    )
                    // Each call creates a new surface producer and overwrites the one stored on
                    // the implementation. The reply is the new producer's id.
                    val producer: TextureRegistry.SurfaceProducer =
                        (previewApiImpl.textureRegistry as FlutterRenderer).createSurfaceProducer()
                    previewApiImpl.surfaceProducer = producer
                    preview.setSurfaceProvider(PreviewSurfaceProvider(previewApiImpl, producer))
                    list.add(0, previewApiImpl.surfaceProducer.id())
                } catch (e: Throwable) {
                    list = CameraXLibrary.wrapError(e)
                }
                reply.reply(list)
            }
            5 -> {
                val queryApi = target as CameraXLibrary.QueryHostApi
                var list = ArrayList<Any?>()
                val number = (o as ArrayList<Any?>)[0] as Number?
                try {
                    val identifier = number?.toLong()
                    list.add(0, (queryApi as QueryHostApiImpl).query(identifier))
                } catch (e: Throwable) {
                    list = CameraXLibrary.wrapError(e)
                }
                reply.reply(list)
            }
            6 -> {
                val modeApi = target as CameraXLibrary.ModeHostApi
                var list = ArrayList<Any?>()
                val args = o as ArrayList<Any?>
                val number = args[0] as Number?
                // Converts the enum index sent over the channel to its integer value.
                val mode = if (args[1] == null) 0 else IntEnums.values(6)[args[1] as Int]
                // A null enum index gives mode 0 without any lookup into IntEnums.
                try {
                    val identifier = number?.toLong()
                    list.add(0, (modeApi as ModeHostApiImpl).applyMode(identifier, mode))
                } catch (e: Throwable) {
                    list = CameraXLibrary.wrapError(e)
                }
                reply.reply(list)
            }
            7 -> {
                val imageProxyApi = target as CameraXLibrary.ImageProxyHostApi
                var list = ArrayList<Any?>()
                val number = (o as ArrayList<Any?>)[0] as Number?
                try {
                    val identifier = number?.toLong()
                    (imageProxyApi as ImageProxyHostApiImpl).getImageProxy(identifier).close()
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = CameraXLibrary.wrapError(e)
                }
                reply.reply(list)
            }
            8 -> {
                val creationApi = target as CameraXLibrary.InstanceCreationHostApi
                var list = ArrayList<Any?>()
                val args = o as ArrayList<Any?>
                val identifierNumber = args[0] as Number?
                val params = args[1] as CameraXLibrary.CreationParams?
                val referenceNumber = args[2] as Number?
                try {
                    val identifier = identifierNumber?.toLong()
                    val reference = referenceNumber?.toLong()
                    (creationApi as InstanceCreationHostApiImpl).create(identifier, params, reference)
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = CameraXLibrary.wrapError(e)
                }
                reply.reply(list)
            }
            9 -> {
                val valueApi = target as CameraXLibrary.ValueHostApi
                var list = ArrayList<Any?>()
                val number = (o as ArrayList<Any?>)[0] as Number?
                try {
                    val identifier = number?.toLong()
                    list.add(0, (valueApi as ValueHostApiImpl).getValue(identifier))
                } catch (e: Throwable) {
                    list = CameraXLibrary.wrapError(e)
                }
                reply.reply(list)
            }
            10 -> {
                // target is only cast here. The generator comes from the static GeneratorRegistry,
                // keyed by the first argument.
                target as AuthMessages.GeneratorHostApi
                val list = ArrayList<Any?>()
                val args = o as ArrayList<Any?>
                val generatorKey = args[0] as String?
                val first = args[1] as String?
                val second = args[2] as String?
                val generator = GeneratorRegistry.generators[generatorKey] as SecondFactorGenerator
                // assertionFor is called only when both strings are non-null; otherwise the
                // generator's defaultAssertion is used. For example, arguments [key, "a", null]
                // take the default path.
                list.add(0, if (first != null && second != null) generator.assertionFor(first, second) else generator.defaultAssertion())
                reply.reply(list)
            }
            11 -> {
                target as AuthMessages.CredentialHostApi
                val list = ArrayList<Any?>()
                val input = (o as ArrayList<Any?>)[0] as AuthMessages.CredentialInput?
                val credential: SignInCredential
                try {
                    // Only PlatformException is turned into an error reply here. After sending it,
                    // the method returns without sending the success list.
                    credential = CredentialHostApiImpl.parseCredential(input)
                } catch (e: PlatformException) {
                    reply.reply(AuthMessages.wrapError(e))
                    return
                }
                // The credential's payload is converted by PigeonConverters before it is sent
                // back.
                list.add(0, PigeonConverters.convert(credential.payload()))
                reply.reply(list)
            }
            12 -> {
                target as PluginMessages.PluginHostApi
                val list = ArrayList<Any?>()
                val args = o as ArrayList<Any?>
                val appName = args[0] as String?
                val enabled = args[1] as Boolean?
                val resultReply = ResultReply(list, reply)
                val source = TaskCompletionSource<Any?>()
                // The work runs on the cached thread pool as a TaggedJob with tag 10, which
                // receives the app name, the flag and source. completeWith then links source to
                // the reply wrapper.
                FlutterFirebasePlugin.cachedThreadPool.execute(TaggedJob(appName, enabled, source, 10))
                PluginHostApiImpl.completeWith(source, resultReply)
            }
            14 -> {
                val pickerApi = target as Messages.ImagePickerApi
                val list = ArrayList<Any?>()
                val args = o as ArrayList<Any?>
                val source = args[0] as Messages.SourceSpecification?
                val imageOptions = args[1] as Messages.ImageSelectionOptions?
                val generalOptions = args[2] as Messages.GeneralOptions?
                val result = PickResult(list, reply)
                val delegate = (pickerApi as ImagePickerPlugin).getDelegate()
                // Without a delegate, the call ends at once with a no_activity error and nothing
                // is launched.
                if (delegate == null) {
                    result.error(Messages.PickerError("no_activity", "image_picker plugin requires a foreground activity."))
                } else {
                    val camera = source!!.camera
                    if (camera != null) {
                        // Camera ordinal 1 sets device 2 and any other ordinal sets device 1. A
                        // null camera leaves the delegate's current value.
                        delegate.cameraDevice = if (camera.ordinal != 1) 1 else 2
                    }
                    val allowMultiple: Boolean = generalOptions!!.allowMultiple
                    val imagesOnly = MediaPicker.ImagesOnly.INSTANCE
                    val activity: Activity = delegate.activity
                    // Multiple selection never reads the source type and always opens a
                    // gallery-style intent.
                    if (allowMultiple) {
                        // The limit is used only by the photo picker; the GET_CONTENT fallback
                        // sets the multiple flag and no limit.
                        val limit = PickLimits.maxItems(generalOptions)
                        val usePhotoPicker: Boolean = generalOptions.usePhotoPicker
                        // When setPendingCall returns false, the call is finished with the
                        // already-active error and no intent is started.
                        if (!delegate.setPendingCall(imageOptions, null, result)) {
                            PickerDelegate.finishWithAlreadyActiveError(result)
                        } else {
                            val intent: Intent
                            if (usePhotoPicker) {
                                val picker = MultipleMediaPicker(limit)
                                val request = MediaPickRequest()
                                request.mediaType = imagesOnly
                                intent = picker.createIntent(activity, request)
                            } else {
                                intent = Intent("android.intent.action.GET_CONTENT")
                                intent.setType("image/*")
                                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
                            }
                            // The result comes back to the activity under request code 2346 for
                            // multiple images. The single-image path uses 2342, and the camera
                            // permission request below uses 2345.
                            activity.startActivityForResult(intent, 2346)
                        }
                    } else {
                        // Source type ordinal 0 takes the camera path at the bottom and ordinal 1
                        // takes the single-image gallery path; any other ordinal starts nothing
                        // here.
                        val ordinal = source.type.ordinal
                        if (ordinal != 0) {
                            if (ordinal == 1) {
                                val usePhotoPicker: Boolean = generalOptions.usePhotoPicker
                                if (!delegate.setPendingCall(imageOptions, null, result)) {
                                    PickerDelegate.finishWithAlreadyActiveError(result)
                                } else {
                                    val intent: Intent
                                    if (usePhotoPicker) {
                                        val picker = MediaPicker()
                                        val request = MediaPickRequest()
                                        request.mediaType = imagesOnly
                                        intent = picker.createIntent(activity, request)
                                    } else {
                                        intent = Intent("android.intent.action.GET_CONTENT")
                                        intent.setType("image/*")
                                    }
                                    activity.startActivityForResult(intent, 2342)
                                }
                            }
                        } else if (!delegate.setPendingCall(imageOptions, null, result)) {
                            PickerDelegate.finishWithAlreadyActiveError(result)
                        } else {
                            // If the camera permission has not been granted, it is requested and
                            // the method returns with the pending call still set. The camera intent
                            // is not launched from here in that case.
                            if (delegate.needsCameraPermission()) {
                                val permissionManager = delegate.permissionManager as ActivityPermissionManager
                                if (ContextHelper.checkSelfPermission(permissionManager.activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                                    ActivityHelper.requestPermissions(
                                        permissionManager.activity,
                                        arrayOf("android.permission.CAMERA"),
                                        2345
                                    )
                                    return
                                }
                            }
                            // Reached when no camera permission is needed or it is already
                            // granted.
                            delegate.launchCameraIntent()
                        }
                    }
                }
            }
            15 -> {
                val authApi = target as LocalAuthMessages.LocalAuthApi
                var list = ArrayList<Any?>()
                try {
                    val checker = (authApi as LocalAuthPlugin).biometricChecker
                    // A missing checker, or a canAuthenticate result of BIOMETRIC_ERROR_NO_HARDWARE,
                    // reports false. Any other result reports true.
                    list.add(0, if (checker == null || checker.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) false else true)
                } catch (e: Throwable) {
                    list = LocalAuthMessages.wrapError(e)
                }
                reply.reply(list)
            }
            16 -> {
                val storageApi = target as StorageMessages.StorageApi
                var list = ArrayList<Any?>()
                try {
                    // Replies with the path StoragePaths.resolve derives from the plugin context;
                    // any exception becomes an error reply.
                    list.add(0, StoragePaths.resolve((storageApi as StoragePlugin).context))
                } catch (e: Throwable) {
                    list = StorageMessages.wrapError(e)
                }
                reply.reply(list)
            }
            17 -> {
                val launcherApi = target as LauncherMessages.UrlLauncherApi
                var list = ArrayList<Any?>()
                try {
                    val launcher = launcherApi as UrlLauncher
                    val packages: List<String> = emptyList()
                    // Passes an empty package list and false to getPackageName. The reply is true
                    // exactly when it returns a non-null name.
                    list.add(0, if (TabsClient.getPackageName(launcher.context, packages, false) == null) false else true)
                } catch (e: Throwable) {
                    list = LauncherMessages.wrapError(e)
                }
                reply.reply(list)
            }
            19 -> {
                val instanceManager = target as WebViewInstanceManager
                val identifier = (o as List<Any?>)[0] as Long
                val wrapped: List<Any?> = try {
                    // checkOpen runs first, so a closed manager is reported as an error before any
                    // lookup.
                    instanceManager.checkOpen()
                    val instance = instanceManager.getInstance(identifier)
                    // Only hosted web views are destroyed. Any other instance found under the id
                    // is just dropped from strongInstances.
                    if (instance is WebViewHost.HostedWebView) {
                        instance.destroy()
                    }
                    // Runs whether or not a web view was found, so the id leaves strongInstances
                    // in every case that reaches this line.
                    instanceManager.strongInstances.remove(identifier)
                    listOf(null)
                } catch (e: Throwable) {
                    Errors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            20 -> {
                target as ClientCertRequestApi
                val args = o as List<Any?>
                val request = args[0] as ClientCertRequest
                val key = args[1] as PrivateKey
                val chain = args[2] as List<X509Certificate>
                val wrapped: List<Any?> = try {
                    // The channel delivers the chain as a list, but proceed takes an array, so it
                    // is converted here.
                    request.proceed(key, chain.toTypedArray())
                    listOf(null)
                } catch (e: Throwable) {
                    Errors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            21 -> {
                target as CookieManagerApi
                val args = o as List<Any?>
                val manager = args[0] as CookieManager
                val view = args[1] as WebView
                val accept = args[2] as Boolean
                val wrapped: List<Any?> = try {
                    // Applies to the given web view only; the setting is per WebView on Android.
                    manager.setAcceptThirdPartyCookies(view, accept)
                    listOf(null)
                } catch (e: Throwable) {
                    Errors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            22 -> {
                target as GeolocationCallbackApi
                val args = o as List<Any?>
                val callback = args[0] as GeolocationPermissions.Callback
                val origin = args[1] as String
                val allow = args[2] as Boolean
                val retain = args[3] as Boolean
                val wrapped: List<Any?> = try {
                    // Forwards the decision to the platform callback with the origin and both
                    // flags unchanged.
                    callback.invoke(origin, allow, retain)
                    listOf(null)
                } catch (e: Throwable) {
                    Errors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            23 -> {
                val channelApi = target as JavaScriptChannelApi
                val args = o as List<Any?>
                val identifier = args[0] as Long
                val channelName = args[1] as String
                val wrapped: List<Any?> = try {
                    val instanceManager =
                        (channelApi as JavaScriptChannelApiImpl).registrar.instanceManager
                    val channelApiImpl = channelApi as JavaScriptChannelApiImpl
                    // The new channel keeps a reference to the API implementation and is
                    // registered under the id chosen on the Dart side.
                    instanceManager.addDartCreatedInstance(identifier, JavaScriptChannel(channelName, channelApiImpl))
                    listOf(null)
                } catch (e: Throwable) {
                    Errors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            24 -> {
                target as SslCertificateApi
                val certificate = (o as List<Any?>)[0] as SslCertificate
                val wrapped: List<Any?> = try {
                    listOf(certificate.issuedBy)
                } catch (e: Throwable) {
                    Errors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            25 -> {
                target as SslDNameApi
                val name = (o as List<Any?>)[0] as SslCertificate.DName
                val wrapped: List<Any?> = try {
                    listOf(name.cName)
                } catch (e: Throwable) {
                    Errors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            26 -> {
                target as SslErrorApi
                val args = o as List<Any?>
                val error = args[0] as SslError
                val errorType = args[1] as SslErrorType
                val wrapped: List<Any?> = try {
                    // Maps the error type to the matching SslError constant.
                    val errorCode = when (errorType.ordinal) {
                        0 -> SslError.SSL_DATE_INVALID
                        1 -> SslError.SSL_EXPIRED
                        2 -> SslError.SSL_IDMISMATCH
                        3 -> SslError.SSL_INVALID
                        4 -> SslError.SSL_NOTYETVALID
                        5 -> SslError.SSL_UNTRUSTED
                        6 -> throw IllegalArgumentException(errorType.toString() + " doesn't represent a native value.")
                        else -> -1
                    }
                    // An ordinal above 6 falls to -1, which is passed to hasError unchanged.
                    listOf(error.hasError(errorCode))
                } catch (e: Throwable) {
                    Errors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            27 -> {
                target as ViewApi
                val args = o as List<Any?>
                val view = args[0] as View
                val x = args[1] as Long
                val y = args[2] as Long
                val wrapped: List<Any?> = try {
                    // Long.toInt keeps only the low 32 bits, so an offset of 4,294,967,297 scrolls
                    // by 1.
                    view.scrollBy(x.toInt(), y.toInt())
                    listOf(null)
                } catch (e: Throwable) {
                    Errors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            28 -> {
                target as WebChromeClientApi
                val args = o as List<Any?>
                val client = args[0] as WebChromeClientApiImpl.ChromeClientImpl
                val value = args[1] as Boolean
                val wrapped: List<Any?> = try {
                    client.flagValue = value
                    listOf(null)
                } catch (e: Throwable) {
                    Errors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            else -> {
                val webStorageApi = target as WebStorageApi
                val identifier = (o as List<Any?>)[0] as Long
                val wrapped: List<Any?> = try {
                    // Registers the process-wide WebStorage singleton under the given id, so
                    // several ids can refer to the same object.
                    webStorageApi.registrar.instanceManager.addDartCreatedInstance(identifier, WebStorage.getInstance())
                    listOf(null)
                } catch (e: Throwable) {
                    Errors.wrapError(e)
                }
                reply.reply(wrapped)
            }
        }
    }

    /**
     * Runs a unit of work chosen by tag. Tag 14 returns the metrics loaded by target. Tag 15
     * resets the upload task's metrics store and returns null. Any other tag reschedules work and
     * returns null.
     */
    override fun run(): Any? {
        when (tag) {
            14 -> {
                return (target as MetricsLoader).load()
            }
            15 -> {
                (target as UploadTask).metricsStore.resetMetrics()
                return null
            }
            else -> {
                val initializer = target as WorkInitializer
                // Every active context from the event store is scheduled again with 1 as the
                // second argument; an empty result schedules nothing.
                for (context in initializer.eventStore.loadActiveContexts()) {
                    initializer.scheduler.schedule(context, 1)
                }
                return null
            }
        }
    }

    /**
     * Event that a listener set sends to one listener at a time. target holds the data and o is
     * the listener receiving it.
     */
    override fun invoke(o: Any?) {
        when (tag) {
            8 -> {
                val state = target as PlaybackState
                val listener = o as PlayerEvents.Listener
                // Both values come from the same state object at the time of the call.
                val active = state.active
                listener.onStateChanged(state.value, active)
            }
            9 -> {
                val cues = target as TextCues
                (o as PlayerEvents.Listener).onCues(cues)
            }
            19 -> {
                val snapshot = target as PlaybackSnapshot
                val listener = o as PlaybackEvents.Listener
                listener.onValue(snapshot.value)
            }
            else -> {
                val metadata = target as MetadataBundle
                (o as PlaybackEvents.Listener).onMetadata(metadata)
            }
        }
    }

    /**
     * Continuation on a finished task. Tag 25 completes a report upload and returns a Boolean. Any
     * other tag turns a single-document lookup into a snapshot.
     */
    override fun then(task: Task<Any?>): Any? {
        when (tag) {
            25 -> {
                target as ReportSender
                if (task.isSuccessful) {
                    val report = task.result as ReportRecord
                    val logger = CrashLog.DEFAULT
                    logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId())
                    val file = report.reportFile()
                    // Deletion only changes the logging: the method returns true even when the
                    // file could not be deleted.
                    if (file.delete()) {
                        logger.debug("Deleted report file: " + file.path)
                    } else {
                        logger.warn("Crashlytics could not delete report file: " + file.path, null)
                    }
                    return true
                } else {
                    // A failed enqueue is logged with its exception and reported as false rather
                    // than rethrown.
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
                    return false
                }
            }
            else -> {
                val reference = target as com.google.firebase.firestore.l_2
                if (!task.isSuccessful) {
                    // A failed lookup rethrows the task's exception, so the task this continuation
                    // produces fails with it.
                    throw task.exception!!
                }
                val result = task.result as List<*>
                // Exactly one document is expected; zero or several documents fail here.
                if (result.size != 1) {
                    Errors.fail("Mismatch in docs returned from document lookup.")
                    throw NullPointerException()
                }
                val document = result[0] as StoredDocument
                val found = document.isFound()
                val firestore: FirebaseFirestore = reference.b
                val snapshot: com.google.firebase.firestore.d_2
                // A found document becomes a snapshot holding it, and a missing one becomes a
                // snapshot with its key and a null document. Any other document type fails.
                if (found) {
                    snapshot = com.google.firebase.firestore.d_2(firestore, document.key, document, false, false)
                } else {
                    if (!document.isMissing()) {
                        Errors.fail(
                            "BatchGetDocumentsRequest returned unexpected document type: " +
                                document.javaClass.canonicalName
                        )
                        throw NullPointerException()
                    }
                    snapshot = com.google.firebase.firestore.d_2(firestore, document.documentKey, null, false, false)
                }
                return snapshot
            }
        }
    }

    /**
     * Runs when the deferred auth provider becomes available. Under the token provider's monitor,
     * it stores the auth access, increments tokenCounter, and sends the current user to the change
     * listener if one is set. After that it registers the id token listener.
     */
    override fun handle(provider: ValueProvider<Any?>) {
        val tokenProvider = target as AuthTokenProvider
        synchronized(tokenProvider) {
            tokenProvider.authAccess = provider.get() as AuthAccess
            // The nested synchronized blocks re-enter a monitor this thread already holds, which
            // the JVM allows without blocking.
            synchronized(tokenProvider) {
                tokenProvider.tokenCounter++
                val listener: ValueListener<AuthUser>? = tokenProvider.changeListener
                if (listener != null) {
                    val user = synchronized(tokenProvider) {
                        val access = tokenProvider.authAccess
                        // A null access and a null uid both yield UNAUTHENTICATED.
                        val uid: String? = if (access == null) null else access.getUid()
                        if (uid != null) AuthUser(uid) else AuthUser.UNAUTHENTICATED
                    }
                    // The listener is called while the monitor is still held.
                    listener.onValue(user)
                }
            }
            // The id token listener is added only after the current user has been delivered to the
            // change listener.
            tokenProvider.authAccess.addIdTokenListener(tokenProvider.idTokenListener)
        }
    }
}
