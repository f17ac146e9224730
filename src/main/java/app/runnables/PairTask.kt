/*
 * Packs one of many two-argument actions into a Runnable so it can be handed to an executor or
 * handler and run later. The tag picks one branch of the when in run(), which casts param1 and
 * param2 to the types that branch expects and makes a single call or a short sequence of calls.
 * The branches cover back-press observers, camera session and device callbacks, capture and
 * surface bookkeeping, media and encoder listeners, token and App Check callbacks, executor
 * wrappers and document store target updates. No state is kept between runs beyond the objects
 * passed in. The creator must pair each tag with arguments of the matching types; any mismatch
 * ends in a ClassCastException at run time.
 */
package app.runnables

import android.app.Activity
import android.app.job.JobParameters
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.util.Pair
import android.view.Surface
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestore

import core.CameraController
import core.AppLog
import core.CaptureTarget
import core.SurfaceProvider

import capture.CaptureRequestHandle
import capture.TakePictureRequest

import surface.DeferrableSurface
import surface.ImageOutputConfig
import surface.StateObservable

import media.Counters
import media.MediaController

import java.util.concurrent.CountDownLatch

import ui.TaggedTask

import preview.PreviewController
import preview.PreviewSurfaceSource
import preview.SurfaceReleaseListener

import video.VideoRecorder

import store.DocumentStore
import store.KeyReference
import store.ListenRequest
import store.StorageCleaner
import store.TargetChange

import tasks.Ordinals
import tasks.PairedTask
import tasks.RequestProcessor

import dispatch.CameraDeviceOwner
import camera.CameraManagerWrapper
import camera.SessionCallbacks
import camera.SessionDispatch

import threads.Threads
import checks.Checks
import encoder.Encoder
import audio.AudioSourceListener
import source.PeriodSource
import tracks.TrackSelector
import playback.VideoEvents
import sender.TokenFetcher
import stats.StatsTracker
import renderer.AudioEvents
import appcheck.AppCheckLogs
import appcheck.AppCheckToken
import appcheck.DefaultAppCheck
import tokens.TokenTypes
import events.Event
import events.EventHandler
import executors.SequentialExecutor
import executors.ThreadConfig
import watchers.ChangeListener
import changes.Change
import reports.ReportQueue
import transport.Priority
import transport.Transport
import reportdata.CrashReport
import runtime.TransportImpl
import runtime.TransportRuntime
import logs.LogTags
import lifecycle.ActivityScope
import asserts.Assertions

/**
 * The meaning of param1 and param2 depends wholly on tag, which is why both are untyped. Any tag
 * outside 0..28 falls to the else branch, which treats the arguments as a DocumentStore and a list
 * of TargetChange.
 */
class PairTask(val tag: Int, val param1: Any?, val param2: Any?) : Runnable {

    /**
     * Each call runs exactly one branch on whatever thread the task was posted to. Branch 6
     * requires that thread to be the main thread.
     */
    override fun run() {
        when (tag) {
            0 -> {
                val activity = param1 as ComponentActivity
                val dispatcher = param2 as OnBackPressedDispatcher
                activity.addObserverForBackInvoker(dispatcher)
            }

            1 -> {
                val processor = param1 as RequestProcessor
                val list = param2 as List<*>
                val tracker = processor.tracker
                // The tracker is captured before submit, so finish() is called on that same
                // instance. The finally makes it run even when submit throws.
                try {
                    processor.submit(list)
                } finally {
                    tracker.finish()
                }
            }

            2 -> {
                val adapter = param1 as SessionCallbacks.Adapter
                val session = param2 as CameraCaptureSession
                // The session is not passed to the adapter directly; SessionDispatch forwards it
                // to the adapter's wrapped callback.
                SessionDispatch.notifySession(adapter.callback, session)
            }

            3 -> {
                val deviceStateListener = param1 as CameraDeviceOwner.DeviceStateListener
                val camera = param2 as CameraDevice
                deviceStateListener.stateCallback.onClosed(camera)
            }

            4 -> {
                val listener = param1 as CameraManagerWrapper.AvailabilityCallbackWrapper
                val cameraId = param2 as String
                listener.wrappedCallback.onCameraUnavailable(cameraId)
            }

            5 -> {
                val imageCapture = param1 as CaptureTarget
                val terminal = param2 as ImageOutputConfig.Listener
                // Mind the argument order here: the capture target is param1 and the listener
                // receiving it is param2.
                terminal.onUpdate(imageCapture)
            }

            6 -> {
                val handle = param1 as CaptureRequestHandle
                val imageData = param2 as CameraController.ImageResult
                val request = handle.request as TakePictureRequest
                // Throws unless this runs on the main thread, so the task must be posted there.
                Threads.checkMainThread()
                // An aborted request gets nothing further: no state check, no completion and no
                // callback.
                if (!request.aborted) {
                    // The capture future must already be done. If the final result arrives before
                    // the image was captured, checkState throws with this message.
                    Checks.checkState("onImageCaptured() must be called before onFinalResult()",
                            request.captureFuture.isDone)
                    // The request is marked complete before the callback is dispatched, so it is
                    // already finished when the callback receives imageData.
                    request.markComplete()
                    val callback = request.callback
                    // The user callback runs on its own executor through PairedTask tag 4, not on
                    // this thread.
                    callback.executor().execute(
                        PairedTask(4, callback, imageData)
                    )
                }
            }
            7 -> {
                val deferrableSurface = param1 as DeferrableSurface
                val errorMessage = param2 as String
                try {
                    // Blocks until the surface's termination future completes. A normal completion
                    // means the surface ended as expected.
                    deferrableSurface.terminationFuture.get()
                    // activeCount is decremented only on a normal termination and is logged
                    // together with the unchanged usedCount.
                    deferrableSurface.logCounts(
                            DeferrableSurface.activeCount.decrementAndGet(),
                            DeferrableSurface.usedCount.get(), "Surface terminated")
                } catch (e: Exception) {
                    // On failure, the stack trace text passed in as param2 is logged before the
                    // exception is raised.
                    AppLog.error("DeferrableSurface",
                        "Unexpected surface termination for $deferrableSurface\n" +
                                "Stack Trace:\n" + errorMessage
                    )
                    // closed and useCount are read under the surface lock, so the message shows
                    // one consistent view of both. The thrown exception keeps the original failure
                    // as its cause.
                    synchronized(deferrableSurface.lock) {
                        throw IllegalArgumentException(String.format(
                            "DeferrableSurface %s [closed: %b, use_count: %s] terminated with " +
                                    "unexpected exception.",
                            deferrableSurface,
                            deferrableSurface.closed,
                            deferrableSurface.useCount), e)
                    }
                }
            }
            8 -> {
                val previewController = param1 as PreviewController
                val surfaceProvider = param2 as SurfaceProvider
                // The provider hands back a surface, given the controller's executor and a release
                // listener built from both the controller and the provider.
                val surface = surfaceProvider.getSurface(
                    previewController.executor,
                    SurfaceReleaseListener(
                        previewController, surfaceProvider
                    )
                )
                val surfaceSource = previewController.surfaceSource
                // The source is made current and checked before its surfaceMap is read.
                surfaceSource.makeCurrent(true)
                surfaceSource.checkInitialized()

                val surfaceMap = surfaceSource.surfaceMap
                // A surface already in the map keeps its existing value. Only a surface seen for
                // the first time is added, with NO_CONFIG.
                if (!surfaceMap.containsKey(surface)) {
                    surfaceMap.put(surface, PreviewSurfaceSource.NO_CONFIG)
                }
                // The controller records the surface under the provider that produced it.
                previewController.surfaces.put(surfaceProvider, surface)
            }
            9 -> {
                val videoRecorder = param1 as VideoRecorder
                val recordingHandle = param2 as VideoRecorder.RecordingHandle
                videoRecorder.start(recordingHandle)
            }
            10 -> {
                val videoRecorder = param1 as VideoRecorder
                val encoder = param2 as Encoder
                // The encoder work is not done on this thread; it is queued on the recorder's
                // executor as TaggedTask tag 7.
                videoRecorder.executor.execute(TaggedTask(
                    encoder, 7))
            }
            11 -> {
                val listener = param1 as StateObservable.Observer
                listener.update(param2 as AudioSourceListener.State)
            }
            12 -> {
                val listener = param1 as Encoder.SurfaceInput.SurfaceListener
                listener.onSurface((param2 as Surface))
            }
            13 -> {
                val controllerListener = param1 as MediaController.ControllerListener
                val pair = param2 as Pair<*, *>
                // The pair must carry an Int first and a MediaPeriodId second. Both are cast
                // before dispatch, so any other content throws.
                controllerListener.outer.analytics.dispatch(pair.first as Int,
                    pair.second as PeriodSource.MediaPeriodId)
            }
            14 -> {
                val trackKey = param1 as TrackSelector.TrackKey
                val selector = param2 as TrackSelector
                // The key is param1 and the selector is param2. The group and track indexes are
                // taken from the key.
                selector.select(trackKey.groupIndex, trackKey.trackIndex)
            }
            15 -> {

                val dispatcher = param1 as VideoEvents.Dispatcher
                val counters = param2 as Counters

                // Counters are updated before the listener sees them, so onCountersReady receives
                // the refreshed values. Branch 20 passes its counters on without this update.
                counters.update()
                dispatcher.listener.onCountersReady(counters)

            }
            16 -> {
                val service = param1 as JobInfoSchedulerService
                val parameters = param2 as JobParameters
                // false as the second argument tells the job scheduler that this job does not need
                // to be rescheduled.
                service.jobFinished(parameters, false)
            }
            17 -> {
                val listener = param1 as TokenFetcher.Handler
                val token = param2 as String
                // Success path for the handler; branch 18 is the matching error path on the same
                // handler's callback.
                listener.callback.onToken(token)
            }
            18 -> {
                val listener = param1 as TokenFetcher.Handler
                val e = param2 as Exception
                listener.callback.onError(e)
            }
            19 -> {
                val entry = param1 as StatsTracker.Entry
                val tracker = param2 as StatsTracker
                tracker.record(entry.key, entry.value)
            }
            20 -> {
                val listener = param1 as AudioEvents.Dispatcher
                val counters = param2 as Counters
                listener.listener.onCountersReady(counters)
            }
            21 -> {
                // Restores a stored App Check token from shared preferences into firebaseAppCheck,
                // then completes the task whether or not a token was found.
                val firebaseAppCheck = param1 as DefaultAppCheck
                val taskCompletionSource = param2 as TaskCompletionSource<Void>
                val logger = AppCheckLogs.logger
                val prefs = firebaseAppCheck.storage.prefs
                val tokenType: String? = prefs.get().getString(
                    "com.google.firebase.appcheck.TOKEN_TYPE", null)
                val tokenString: String? = prefs.get().getString(
                    "com.google.firebase.appcheck.APP_CHECK_TOKEN", null)
                var cachedToken: AppCheckToken? = null
                // Both stored values must be present for any decoding to be tried. If either is
                // missing, cachedToken stays null.
                if (tokenType != null && tokenString != null) {
                    try {
                        // The stored type string is mapped to an ordinal. 0 decodes with
                        // decodeDefault, 1 decodes with decodeRaw, and any other ordinal only logs
                        // and leaves cachedToken null.
                        val tokenTypeIndex = Ordinals.of(TokenTypes.fromString(tokenType))
                        if (tokenTypeIndex == 0) {
                            cachedToken = AppCheckToken.decodeDefault(tokenString)
                        } else if (tokenTypeIndex == 1) {
                            cachedToken = AppCheckToken.decodeRaw(tokenString)
                        } else {
                            Log.e(
                                logger.tag,
                                "Reached unreachable section in #retrieveAppCheckToken()",
                                null
                            )
                        }
                    } catch (e: IllegalArgumentException) {
                        // This is a corrupted token. Clear prefs to be extra sure.
                        Log.e(
                            logger.tag,
                            "Failed to parse TokenType of stored token " +
                                    " with type [" + tokenType + "] with exception: " +
                                    e.message, null
                        )
                        // Both stored keys are removed together, so a later read finds neither of
                        // them and skips decoding.
                        prefs.get()
                            .edit()
                            .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                            .remove("com.google.firebase.appcheck.TOKEN_TYPE")
                            .apply()
                        cachedToken = null
                    }
                }
                // A null result leaves any token firebaseAppCheck already holds unchanged.
                cachedToken?.let {
                    firebaseAppCheck.cachedToken = it
                }
                // Every path that reaches this point completes the task with null, so waiters
                // resume even when nothing was restored.
                taskCompletionSource.setResult(null)
            }
            22 -> {
                // Only the entry's key is used, as the EventHandler; the entry's value is ignored.
                val entry = param1 as Map.Entry<*, *>
                val event = param2 as Event
                (entry.key as EventHandler).handle(event)
            }
            23 -> {
                val config = param1 as ThreadConfig
                val runnable = param2 as Runnable
                // The priority and the optional StrictMode policy are applied to the current
                // thread before the wrapped runnable runs, so it runs under them. A null policy
                // leaves the thread's policy as it was.
                Process.setThreadPriority(config.priority)
                config.policy?.let {
                    StrictMode.setThreadPolicy(it)
                }
                runnable.run()
            }
            24 -> {
                val runnable = param1 as Runnable
                val handler = param2 as SequentialExecutor.ErrorHandler
                // An Exception from the runnable does not escape; it goes to the failure handler's
                // outer fail(). The handler must be a FailureHandler, or the cast inside the catch
                // throws instead.
                try {
                    runnable.run()
                } catch (e: Exception) {
                    (handler as SequentialExecutor.FailureHandler).outer.fail(e)
                }
            }
            25 -> {
                (param1 as ChangeListener).onChange((param2 as Change))
            }
            26 -> {
                val reportQueue = param1 as ReportQueue
                val latch = param2 as CountDownLatch
                try {
                    // Only a TransportImpl can be uploaded here. Its base context is copied with
                    // HIGHEST priority and passed to the runtime uploader.
                    val transport: Transport<CrashReport> = reportQueue.transport
                    val priority = Priority.HIGHEST
                    if (transport is TransportImpl<*>) {
                        val event = transport.baseContext.withPriority(priority)
                        TransportRuntime.getInstance().uploader.upload(event, 1)
                    } else {
                        // Any other transport only logs a warning, and only when that log level is
                        // enabled for the tag.
                        val logId = LogTags.tag("ForcedSender")
                        if (Log.isLoggable(logId, Log.WARN)) {
                            Log.w(
                                logId, String.format(
                                    "Expected instance of `TransportImpl`, got `%s`.",
                                    transport
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Ignore
                }
                // Every Exception in the try is swallowed, so control reaches countDown and a
                // thread waiting on the latch is released after the attempt.
                latch.countDown()
            }
            27 -> {
                val firestore = param1 as FirebaseFirestore
                val deletionTask = param2 as TaskCompletionSource<Void>
                try {
                    // Clearing succeeds and completes the task with null. On the caught exception
                    // type, the task fails with that exception instead.
                    StorageCleaner.clearPersistence(firestore.b, firestore.c, firestore.d)
                    deletionTask.setResult(null)
                } catch (e: com.google.firebase.firestore.f_2) {
                    deletionTask.setException(e)
                }
            }
            28 -> {
                val activity = param1 as Activity
                val callback = param2 as Runnable
                // The observer fragment is looked up by a fixed tag, so repeated calls for the
                // same activity reuse one fragment.
                var fragment: ActivityScope.StopObserverFragment? = ActivityScope.castFragment(
                    ActivityScope.StopObserverFragment::class.java,
                    activity.fragmentManager.findFragmentByTag("FirestoreOnStopObserverFragment"),
                    "FirestoreOnStopObserverFragment")
                // A fragment that is being removed is treated as absent, so the callback is never
                // attached to one that is going away.
                if (fragment == null || fragment.isRemoving) {
                    fragment = ActivityScope.StopObserverFragment()
                    activity.fragmentManager
                        .beginTransaction()
                        .add(fragment, "FirestoreOnStopObserverFragment")
                        .commitAllowingStateLoss()
                    // commitAllowingStateLoss lets the add go through even after state was saved.
                    // executePendingTransactions applies it at once, so a later lookup by the same
                    // tag finds this fragment instead of adding a second one.
                    activity.fragmentManager.executePendingTransactions()
                }

                val callbacks = fragment.callbacks
                // Several tasks may add to the same fragment's list; holding the callbacks lock
                // serialises their adds.
                synchronized(callbacks) {
                    callbacks.items.add(callback)
                }
            }
            else -> {
                // For each change, added keys become references for that target. Removed keys are
                // touched in persistence and then dropped from the references. For changes not
                // from cache, the target's limbo-free snapshot version is advanced.
                val store = param1 as DocumentStore
                val changes = param2 as List<TargetChange>

                for (change in changes) {
                    val targetId = change.targetId
                    val references = store.references

                    for (documentKey in change.added) {
                        val keyReference = KeyReference(targetId, documentKey)
                        // Each reference goes into both byKey and byTarget. insert returns a set
                        // that is stored back, so both indexes must be reassigned together to stay
                        // consistent.
                        references.byKey = references.byKey.insert(keyReference)
                        references.byTarget = references.byTarget.insert(keyReference)
                    }

                    // Removed keys are touched before their references are dropped. The two loops
                    // walk the same list in that order.
                    for (documentKey in change.removed) {
                        store.persistence.delegate().touch(documentKey)
                    }

                    for (removed in change.removed) {
                        val keyReference = KeyReference(targetId, removed)
                        references.byKey = references.byKey.remove(keyReference)
                        references.byTarget = references.byTarget.remove(keyReference)
                    }

                    // Changes served from cache leave the stored target untouched.
                    if (!change.fromCache) {
                        val targets = store.targets
                        val oldTarget = targets.get(targetId)
                        // The target must already be known; otherwise hardAssert fails with the
                        // target id in its message.
                        Assertions.hardAssert("Can't set limbo-free snapshot version for unknown target: %s",
                                oldTarget != null, targetId)

                        // Advance the last limbo free snapshot version
                        val lastLimboFreeSnapshotVersion = oldTarget!!.snapshotVersion
                        // The old snapshotVersion fills two consecutive slots of the new request,
                        // and every other field is copied unchanged. With an old snapshotVersion
                        // of v, both slots become v.
                        val newTarget =  ListenRequest(oldTarget.query,
                                oldTarget.targetId,
                                oldTarget.sequence,
                                oldTarget.purpose,
                                lastLimboFreeSnapshotVersion,
                                lastLimboFreeSnapshotVersion,
                                oldTarget.resumeToken,
                                oldTarget.expectedCount)
                        // The in-memory targets map always gets the new request, whatever the
                        // persistence check below decides.
                        targets.put(targetId, newTarget)

                        // The target cache is written only when shouldPersist returns true for
                        // this old and new pair.
                        if (DocumentStore.shouldPersist(oldTarget, newTarget, null)) {
                            store.targetCache.update(newTarget)
                        }
                    }
                }
            }
        }
    }
}
