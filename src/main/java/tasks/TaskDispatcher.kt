/*
 * Runs one of many short, unrelated jobs picked by an integer code, so that one Runnable type can
 * be handed to executors, futures and listeners. The jobs cover camera use-case bookkeeping, image
 * capture callbacks, video recording, encoder input buffers and media playback events. Each
 * instance fixes the code, a target and a payload at construction. run() casts target and payload
 * to the types that code expects and forwards the work, so a mismatched pairing fails at run time
 * with an exception from the cast, not when the task is built. Code 7 queues a new instance with
 * code 8 on another executor, so one capture result passes through two hops.
 */
package tasks

import android.hardware.camera2.CameraCaptureSession
import android.media.MediaFormat
import android.text.TextUtils
import android.util.Pair
import android.view.Surface
import java.util.Objects
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

/** Runs one of several small tasks, chosen by [taskId], on [target] with [payload]. */
class TaskDispatcher(val taskId: Int, val target: Any?, val payload: Any?) : Runnable {
    override fun run() {
        // Codes 0 to 28 have their own branches, and any other code falls through to the final
        // else branch.
        when (taskId) {
            0 -> {
                val receiver = target as UseCaseController
                val arg = payload as String?
                receiver.debugLog("Use case $arg INACTIVE", null)
                // The table is changed before updateSessionConfig runs, so that call already sees
                // the use case marked inactive.
                receiver.attachmentTable.markInactive(arg)
                receiver.updateSessionConfig()
            }
            1 -> {
                val receiver = target as UseCaseController
                val useCases = payload as List<UseCaseController.UseCaseInfo>
                var videoUseCaseDetached = false
                // Only use cases that are attached right now are removed and collected. For
                // example, given A attached and B not, detachedIds is [A] and B is skipped without
                // any change.
                val detachedIds = useCases.mapNotNull { useCase ->
                    if (!receiver.attachmentTable.isAttached(useCase.id())) return@mapNotNull null
                    receiver.attachmentTable.attachments.remove(useCase.id())
                    val detachedId = useCase.id()
                    if (useCase.useCaseType() == usecases.VideoUseCase::class.java) videoUseCaseDetached = true
                    detachedId
                }
                // When nothing was detached, the branch returns early, with no log line and no
                // change to controls, session or state.
                if (detachedIds.isEmpty()) return
                receiver.debugLog("Use cases [${TextUtils.join(", ", detachedIds)}] now DETACHED for camera", null)
                // The preview configuration is cleared only when one of the detached use cases has
                // the video type.
                if (videoUseCaseDetached) receiver.cameraControl.previewState.config = null
                receiver.updateSurfaceState()
                // With no active use cases left, metering is switched off; otherwise the controls
                // are refreshed for those that remain.
                if (receiver.attachmentTable.activeUseCases().isEmpty()) {
                    receiver.cameraControl.meteringState.enabled = false
                } else {
                    receiver.refreshControls()
                }
                // When no attached use case remains, the camera is shut down; otherwise the
                // session is rebuilt for the remaining use cases.
                if (receiver.attachmentTable.attachedUseCases().isEmpty()) {
                    receiver.cameraControl.clearOverrides()
                    receiver.resetSession()
                    receiver.cameraControl.setActive(false)
                    // After the old session is reset, a new one is created and stored, so
                    // captureSession is never left pointing at the reset one.
                    receiver.captureSession = receiver.createSession()
                    receiver.debugLog("Closing camera.", null)
                    // This switch uses the value from StateMapper.ordinal, while the else branch
                    // of the outer if compares the raw state with 4.
                    when (StateMapper.ordinal(receiver.state)) {
                        1 -> {
                            // Throws unless cameraDevice is already null before the state moves to
                            // 1.
                            checks.StateChecks.checkState(null, receiver.cameraDevice == null)
                            receiver.setState(1)
                        }
                        3, 4 -> {
                            receiver.setState(6)
                            receiver.closeInternal()
                        }
                        // Ordinals 6 and 2 take the same steps: a pending reopen is cancelled and
                        // the state set to 6. finishClose runs only when cancel() returned true,
                        // after checking that the session is closed.
                        6 -> {
                            val cancelled = receiver.reopenHandler.cancel()
                            receiver.setState(6)
                            if (cancelled) {
                                checks.StateChecks.checkState(null, receiver.isSessionClosed())
                                receiver.finishClose()
                            }
                        }
                        2 -> {
                            val cancelled = receiver.reopenHandler.cancel()
                            receiver.setState(6)
                            if (cancelled) {
                                checks.StateChecks.checkState(null, receiver.isSessionClosed())
                                receiver.finishClose()
                            }
                        }
                        else -> receiver.debugLog("close() ignored due to being in state: ${surfaces.StateNames.describe(receiver.state)}", null)
                    }
                } else {
                    receiver.updateSessionConfig()
                    receiver.resetSession()
                    // The device is reopened only when the raw state equals 4.
                    if (receiver.state == 4) receiver.openDevice()
                }
            }
            2 -> {
                val receiver = target as UseCaseController
                val observer = payload as futures.ResultHolder.ResultObserver
                // This is true only when a repeating use case exists and its id is still attached.
                // The null test comes first, so the !! after it cannot fail.
                val status = (receiver.repeatingUseCase != null) && receiver.attachmentTable.isAttached(UseCaseController.useCaseId(receiver.repeatingUseCase!!))
                observer.complete(status)
            }
            3 -> {
                (target as StatusQuery).deliver(payload as futures.ResultHolder.ResultObserver)
            }
            4 -> {
                val receiver = target as dispatch.CameraSessionOwner.SessionStateListener
                val session = payload as CameraCaptureSession
                receiver.callback.onClosed(session)
            }
            5 -> {
                val receiver = target as androidx.camera.core.e_2
                val observer = payload as cameraimpl.ImageQueue.Listener
                observer.onImageReady(receiver)
            }
            6 -> {
                val receiver = target as consumers.ValueConsumer
                val surface = payload as Surface
                receiver.accept(usecases.SurfaceResult(4, surface))
            }
            7 -> {
                val receiver = target as imagecapture.CaptureCallbackAdapter
                val image = payload as androidx.camera.core.d_2?
                val capture = receiver.listener as imagecapture.CaptureTask
                // Throws when called off the main thread.
                threading.Threads.checkMainThread()
                // An aborted capture gets no callback at all.
                if (!capture.aborted) {
                    // Throws with this message when the capture future has not finished yet.
                    checks.StateChecks.checkState("onImageCaptured() must be called before onFinalResult()", capture.captureFuture.isDone())
                    capture.markComplete()
                    val request = capture.request
                    // The same image is passed to a new code-8 task, which runs on the request's
                    // own callback executor.
                    request.callbackExecutor().execute(TaskDispatcher(8, request, image))
                }
            }
            8 -> {
                val receiver = target as imagecapture.CaptureRequestInfo
                val image = payload as androidx.camera.core.d_2?
                val callback = receiver.callback()
                // Both checks throw NullPointerException before the callback is called, so the
                // callback never receives null.
                Objects.requireNonNull(callback)
                Objects.requireNonNull(image)
                callback!!(image!!)
            }
            9 -> {
                val receiver = target as cameraimpl.ObservableValue.ObserverWrapper
                val value = payload as cameraimpl.ObservableValue.LiveValueHolder
                // Values are delivered only while the wrapper is still active. A non-null error
                // wins over the value.
                if (receiver.active.get()) {
                    if (value.error == null) receiver.observer.onValue(value.value)
                    else receiver.observer.onError(value.error)
                }
            }
            10 -> {
                val receiver = target as surfaces.OutputSurface
                // The consumer is read from the reference when the task runs, not when it was
                // built, so whichever consumer is stored at that moment gets the event.
                val observer = payload as AtomicReference<*>
                (observer.get() as consumers.ValueConsumer).accept(usecases.OutputEvent(receiver))
            }
            11 -> {
                val receiver = target as recorder.VideoRecorder
                val newRecording = payload as recorder.VideoRecorder.ActiveRecording?
                if (receiver.activeRecording === newRecording && !receiver.released) {
                    if (receiver.isAudioEnabled()) receiver.audioSource.start()
                    // Without an encoder, only pendingStart is set and no Start event is posted
                    // yet.
                    if (receiver.videoEncoder == null) receiver.pendingStart = true
                    else {
                        receiver.videoEncoder?.start()
                        // The Start event is posted only after the encoder has been started, and
                        // it carries the recording's options and the current stats.
                        receiver.activeRecording.postEvent(recorder.RecordEvent.Start(receiver.activeRecording.options(), receiver.currentStats()))
                    }
                }
            }
            12 -> {
                val receiver = target as recorder.VideoRecorder.ActiveRecording
                val event = payload as recorder.RecordEvent
                receiver.eventListener().accept(event)
            }
            13 -> {
                val receiver = target as recorder.StreamController
                val lifecycle = payload as cameraimpl.SurfaceStream?
                if (lifecycle === receiver.currentStream) receiver.restart()
            }
            14 -> {
                val receiver = target as Map.Entry<*, *>
                val entryState = payload as buffers.BufferProvider.State
                (receiver.key as cameraimpl.ValueStream.Listener).onValue(entryState)
            }
            15 -> {
                val state = target as encoder.MediaEncoder.PendingCallback
                val observer = payload as futures.ResultHolder.ResultObserver
                // An input buffer is requested only while the provider is ACTIVE. Any other state
                // fails the observer instead.
                if (state.providerState == buffers.BufferProvider.State.ACTIVE) {
                    val bufferFuture = state.owner.acquireInputBuffer()
                    // The buffer future's result is passed on to the observer on the default
                    // executor.
                    futurechain.FutureChains.propagate(true, bufferFuture, observer, execution.ExecutorProvider.defaultExecutor())
                    observer.addCancelListener(CallbackTask(13, state, bufferFuture), execution.ExecutorProvider.defaultExecutor())
                    // The future is kept in pendingFutures, and a listener on the owner's executor
                    // is added after that.
                    state.pendingFutures.add(bufferFuture)
                    bufferFuture.addListener(
                        DispatchTask(
                            7,
                            state,
                            bufferFuture,
                        ),
                        state.owner.executor,
                    )
                } else {
                    // INACTIVE gets its own message; any other state has its name put into the
                    // message.
                    val error =
                        if (state.providerState == buffers.BufferProvider.State.INACTIVE) {
                            IllegalStateException("BufferProvider is not active.")
                        } else {
                            IllegalStateException("Unknown state: ${state.providerState}")
                        }
                    observer.fail(error)
                }
            }
            16 -> {
                val receiver = target as encoder.EncoderCallback
                val event = payload as MediaFormat?
                receiver.onOutputConfig(FormatCallback(event, 6))
            }
            17 -> {
                val receiver = target as encoder.EncoderCallback
                val event = payload as encoder.EncodedData?
                receiver.onEncodedData(event)
            }
            18 -> {
                val receiver: androidx.fragment.app.n0_2 = target as androidx.fragment.app.e_2
                val op = payload as androidx.fragment.app.n0_2.c_2
                receiver.a(op)
            }
            19 -> {
                val receiver = target as playback.MediaSourceRegistry.ForwardingListener
                val eventPayload = payload as Pair<*, *>
                // Both halves of the pair may be null, and they are passed on as they are.
                val key = eventPayload.first as Int?
                val window = eventPayload.second as source.MediaPeriodKeyOwner.PeriodKey?
                receiver.owner.eventListener.notifyPeriodEvent(key, window)
            }
            20 -> {
                val receiver = target as audio.AudioListener.Dispatcher
                val event = payload as playback.DecoderStats?
                receiver.listener.onAudioStats(event)
            }
            21 -> {
                val receiver = target as drm.SessionManager.SessionReference
                val msg = payload as media.TrackFormat?
                val owner = receiver.owner
                // A session is acquired only while the owner still holds references and this
                // reference has not been released. playbackLooper must then be non-null, or the !!
                // throws.
                if (owner.referenceCount != 0 && !receiver.released) {
                    val looper = owner.playbackLooper!!
                    receiver.session = owner.acquireSession(looper, receiver.dispatcher, msg, false)
                    // The reference is added to the owner's set only after its session has been
                    // assigned.
                    owner.references.add(receiver)
                }
            }
            22 -> {
                val receiver = target as drm.SessionEvents.TrackKey
                val sessionEvents = payload as drm.SessionEvents
                sessionEvents.onSessionEvent(receiver.index, receiver.periodKey)
            }
            23 -> {
                val receiver = target as video.VideoListener.Dispatcher
                val msg = payload as playback.DecoderStats?
                receiver.listener.onVideoStats(msg)
            }
            24 -> {
                val receiver = target as plugin.ErrorReporter
                val json = payload as JSONObject
                val eventChannel = receiver.channel
                // With no channel, the error is dropped without any notice.
                if (eventChannel != null) {
                    eventChannel.send(
                        "notifyError",
                        json.toString(),
                        null,
                    )
                }
            }
            25 -> {
                val receiver = target as legacyvideo.VideoListener.Dispatcher
                val exception = payload as Exception?
                receiver.listener.onCodecError(exception)
            }
            26 -> {
                val receiver = target as legacydrm.SessionManager.SessionReference
                val msg = payload as legacymedia.TrackFormat?
                val owner = receiver.owner
                // Same rules as the branch for code 21, applied to the legacy session types.
                if (owner.referenceCount != 0 && !receiver.released) {
                    val looper = owner.playbackLooper!!
                    receiver.session = owner.acquireSession(looper, receiver.dispatcher, msg, false)
                    owner.references.add(receiver)
                }
            }
            27 -> {
                val receiver = target as legacydrm.SessionEvents.Dispatcher
                val manager = payload as legacydrm.SessionEvents
                manager.onSessionEvent(receiver.index, receiver.periodKey)
            }
            28 -> {
                val receiver = target as analytics.PlaybackMetrics.Listener
                throw NullPointerException()
            }
            else -> com.google.android.exoplayer2.source.rtsp.d_2.b_2.a(
                target as com.google.android.exoplayer2.source.rtsp.d_2.b_2,
                payload as List<Nothing>?,
            )
        }
    }
}
