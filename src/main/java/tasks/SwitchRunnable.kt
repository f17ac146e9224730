package tasks

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.media.MediaCodec
import android.os.Handler
import android.util.Log
import android.view.Surface
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.Arrays
import java.util.concurrent.Future

/**
 * A Runnable implementation with Switch-based dispatch.
 * [kind] selects the action that [run] performs on [first] and [second].
 */
class SwitchRunnable(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Runnable {
    /**
     * Each case casts first and second to the types that kind expects, so a mismatched pair fails
     * with ClassCastException before any side effect.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Kinds 0 to 28 are matched explicitly. Every other value, negative ones included, falls
        // through to the else branch.
        when (kind) {
            0 -> {
                val p1 = first as camera.CameraCallbacks.ReleaseCallback
                p1.onRelease()
                return
            }
            1 -> {
                val p1 = first as dispatch.CameraSessionOwner.SessionStateListener
                val p2 = second as CameraCaptureSession?
                p1.callback.onConfigureFailed(p2)
                return
            }
            2 -> {
                val p1 = first as dispatch.CameraDeviceOwner.DeviceStateListener
                val p2 = second as CameraDevice?
                p1.callback.onOpened(p2)
                return
            }
            3 -> {
                val p1 = first as core.VideoEncoder.EncoderCallback
                val p2 = second as core.VideoEncoder.EncoderOutput?
                p1.deliver(p2)
                return
            }
            4 -> {
                val p1 = first as camera.ValueObservable
                val p2 = second as concurrent.CompleterFutures.ResultObserver
                // A null holder means the source never received a value. That case is reported as
                // an exception rather than completing with null.
                val wrapper = p1.source.currentValue() as camera.ValueObservable.ResultHolder?
                if (wrapper == null) {
                    p2.setException(IllegalStateException("Observable has not yet been initialized with a value."))
                } else if (wrapper.error == null) {
                    p2.set(wrapper.value)
                } else {
                    p2.setException(wrapper.error)
                }
                return
            }
            5 -> {
                val p1 = first as preview.PreviewController
                val p2 = second as core.VideoEncoder
                // The count is raised before any setup step, so it is already incremented if
                // checkReady or bindContext throws.
                p1.surfaceCount += 1
                val textureOwner = p1.renderer
                textureOwner.checkReady(true)
                // The context must be bound before the texture id is read and wrapped, because
                // SurfaceTexture attaches to the texture in the current context.
                textureOwner.bindContext()
                val textureId = textureOwner.textureId
                val surfaceTexture = SurfaceTexture(textureId)
                // The buffer size is set to the encoder resolution before the Surface is made from
                // it and handed to the encoder.
                surfaceTexture.setDefaultBufferSize(p2.resolution.getWidth(), p2.resolution.getHeight())
                val surface = Surface(surfaceTexture)
                p2.provideSurface(surface, p1.executor, preview.SurfaceTextureCallback(p1, surfaceTexture, surface))
                // The frame listener is registered after the surface is provided. Callbacks run on
                // p1.handler.
                surfaceTexture.setOnFrameAvailableListener(p1, p1.handler)
                return
            }
            6 -> {
                val p1 = first as recording.VideoRecorder
                val p2 = second as recording.VideoSourceOwner.VideoSourceState?
                val oldState = p1.videoSourceState
                // The new state is stored even when it equals the old one. Only a real change
                // triggers the handling below.
                p1.videoSourceState = p2
                if (oldState != p2) {
                    core.AppLog.debug("Recorder", "Video source has transitioned to state: " + p2)
                    if (p2 == recording.VideoSourceOwner.VideoSourceState.INACTIVE) {
                        if (p1.activeRecording == null) {
                            p1.reset(false)
                        } else {
                            p1.sourceInactive = true
                            val holder = p1.recordingInProgress
                            // A recording that is already finalized is left alone, so
                            // finalizeRecording is not called twice for it.
                            if (holder != null && !holder.isFinalized()) {
                                p1.finalizeRecording(p1.recordingInProgress, 4, null)
                            }
                        }
                    } else if (p2 == recording.VideoSourceOwner.VideoSourceState.ACTIVE_NON_STREAMING) {
                        val originFuture: Future<*>? = p1.nonStreamingTimeout
                        // cancel(false) returns true only if this call cancelled a task that had
                        // not yet run. The registry is released here only in that case.
                        if (originFuture != null && originFuture.cancel(false)) {
                            val result = p1.encoderRegistry
                            if (result != null) {
                                recording.VideoRecorder.releaseRegistry(result)
                            }
                        }
                    }
                } else {
                    core.AppLog.debug("Recorder", "Video source transitions to the same state: " + p2)
                }
                return
            }
            7 -> {
                val p1 = first as audio.AudioSourceHolder
                val p2 = second as audiosource.AudioSourceListener?
                val state = StateMapper.ordinal(p1.state)
                // Ordinals 0 and 1 both replace a differing callback. Ordinal 2 throws, and any
                // other ordinal does nothing.
                if (state != 0) {
                    if (state == 1) {
                        if (p1.callback !== p2) {
                            p1.setCallback(p2)
                        }
                    } else if (state == 2) {
                        throw AssertionError("AudioSource is released")
                    }
                } else if (p1.callback !== p2) {
                    p1.setCallback(p2)
                }
                return
            }
            8 -> {
                val p1 = first as registry.CallbackRegistry
                p1.registeredCallbacks.remove(second as registry.RegisteredCallback?)
                return
            }
            9 -> {
                val p1 = first as registry.CallbackRegistry
                p1.pendingObservers.remove(second as concurrent.CompleterFutures.ResultObserver?)
                return
            }
            10 -> {
                val p1 = first as registry.CallbackRegistry.PendingCallback
                (second as concurrent.CompleterFutures.ResultObserver).set(p1.value)
                return
            }
            11 -> {
                val p1 = first as String?
                val p2 = second as strictmode.Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + p1, p2)
                // The violation is logged with its stack first, then rethrown to end the current
                // thread's work.
                throw p2
            }
            12 -> {
                val p1 = first as player.PlayerState
                val p2 = second as player.PlayerInternal.PeriodUpdate
                // Acks are subtracted before the check. For example, 3 pending minus 2 acked
                // leaves 1, and the update is deferred until the count reaches 0.
                val pendingCount = p1.pendingOperationAcks - p2.operationAcks
                p1.pendingOperationAcks = pendingCount
                if (p2.positionDiscontinuity) {
                    // The discontinuity flag and reason accumulate across deferred updates and are
                    // consumed only once the count reaches 0.
                    p1.pendingDiscontinuityReason = p2.discontinuityReason
                    p1.hasPendingDiscontinuity = true
                }
                if (pendingCount != 0) {
                    return
                }
                val newTimeline = p2.playbackInfo.timeline
                // When the timeline goes from non-empty to empty, the masking index and position
                // are reset.
                if (!p1.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                    p1.maskingWindowIndex = -1
                    p1.maskingPositionMs = 0L
                }
                if (!newTimeline.isEmpty()) {
                    val timelines = Arrays.asList(*(newTimeline as player.PlaylistTimeline).timelines)
                    // Each holder gets the child timeline at its own index, so the two lists must
                    // be the same length or checkArgument throws.
                    common.Checks.checkArgument(timelines.size == p1.holders.size)
                    for (i in 0 until timelines.size) {
                        p1.holders.get(i).timeline = timelines.get(i)
                    }
                }
                // A discontinuity is reported only when the period or its start position changed.
                var changed = true
                // This is one above Long.MIN_VALUE, and it is passed on unchanged when no
                // discontinuity is reported.
                var positionUs = -9223372036854775807L
                if (p1.hasPendingDiscontinuity) {
                    if (p2.playbackInfo.periodId.equals(p1.playbackInfo.periodId) && p2.playbackInfo.contentPositionUs == p1.playbackInfo.startPositionUs) {
                        changed = false
                    }
                    if (changed) {
                        if (!newTimeline.isEmpty() && !p2.playbackInfo.periodId.isAd()) {
                            val info = p2.playbackInfo
                            val periodId = info.periodId
                            val newPositionUs = info.contentPositionUs
                            val uid = periodId.uid
                            val period = p1.period
                            newTimeline.getPeriodByUid(uid, period)
                            // The position becomes relative to the window. For example, content
                            // 5,000,000 µs plus positionInWindowUs 2,000,000 gives 7,000,000.
                            positionUs = newPositionUs + period.positionInWindowUs
                        } else {
                            // For ad periods or an empty timeline, the raw content position is
                            // used without a period offset.
                            positionUs = p2.playbackInfo.contentPositionUs
                        }
                    }
                } else {
                    positionUs = -9223372036854775807L
                    changed = false
                }
                // The flag is cleared before the update is dispatched, so the next batch starts
                // with no pending discontinuity.
                p1.hasPendingDiscontinuity = false
                p1.updatePlaybackInfo(p2.playbackInfo, 1, changed, p1.pendingDiscontinuityReason, positionUs, -1)
                return
            }
            13 -> {
                val p1 = first as player.PlayerInternal
                val p2 = second as player.PlayerMessage
                try {
                    // A message its sender has cancelled is not delivered.
                    if (synchronized(p2) { p2.isCanceled }) return
                    try {
                        p2.target.handleMessage(p2.type, p2.payload)
                    } finally {
                        // The message is marked processed even if the target throws, so anything
                        // waiting on it is released.
                        p2.markAsProcessed(true)
                    }
                    return
                } catch (e: player.PlayerError) {
                    util.Logger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    // PlayerError is checked, so it is wrapped in RuntimeException to leave run().
                    throw RuntimeException(e)
                }
            }
            14 -> {
                val p1 = first as audiotrack.ExoSession.SessionListener
                val p2 = second as Exception?
                p1.listener.onError(p2)
                return
            }
            15 -> {
                val p1 = first as audiotrack.ExoSession.SessionListener
                val p2 = second as audiotrack.ExoTrack.TrackEvent?
                p1.listener.onTrackEvent(p2)
                return
            }
            16 -> {
                val p1 = first as audiotrack.ExoTrack.TrackState
                val p2 = second as audiotrack.ExoTrack.TrackEvent?
                val session = (p1 as audiotrack.AudioRenderer.SinkListener).outer.eventDispatcher
                val listener: Handler? = session.handler
                // With no handler, the event is dropped.
                if (listener != null) {
                    listener.post(runners.DelayedTask(19, session, p2))
                }
                return
            }
            17 -> {
                val p1 = first as selection.TrackSelector.TrackKey
                val selector = second as selection.TrackSelector
                selector.onSelected(p1.id, p1.data)
                return
            }
            18 -> {
                val p1 = first as source.MediaSourceState
                val p2 = second as seeking.TimeSource
                // The seek map from p2 is used only when metadataHeaders is null. Otherwise an
                // UnsetTime placeholder replaces it.
                p1.seekMap = if (p1.metadataHeaders == null) p2 else seeking.TimeSource.UnsetTime(-9223372036854775807L)
                p1.durationUs = p2.getDurationUs()
                // Live only when the length is unknown and the reported duration equals the same
                // sentinel as above.
                val shouldLinger = !p1.lengthKnown && p2.getDurationUs() == -9223372036854775807L
                p1.isLive = shouldLinger
                p1.dataType = if (shouldLinger) 7 else 1
                // An already prepared source reports the change to its listener. Otherwise this
                // first result completes preparation.
                if (p1.prepared) {
                    val listener = p1.listener as source.MediaSourceListener
                    listener.onSourceInfoChanged(p1.durationUs, p2.isSeekable(), p1.isLive)
                } else {
                    p1.finishPrepare()
                }
                return
            }
            19 -> {
                checks.TypeChecks.inspect(first)
                // This path always ends in a NullPointerException.
                throw NullPointerException()
            }
            20 -> {
                val p1 = first as loading.LoaderHost.ResourceHolder
                val p2 = second as loading.Releasable
                p2.release()
                return
            }
            21 -> {
                val p1 = first as androidx.window.layout.adapter.sidecar.b_2.b_3
                val p2 = second as layout.LayoutInfoHolder
                p1.c.accept(p2)
                return
            }
            22 -> {
                val p1 = first as results.ResultSink
                p1.result.success(second)
                return
            }
            23 -> {
                val p1 = first as codec.CodecGuard
                val p2 = second as MediaCodec?
                synchronized(p1.lock) {
                    // After shutdown, the decrement is skipped entirely.
                    if (p1.shutDown) {
                        return
                    }
                    val count = p1.pendingStartCount - 1
                    p1.pendingStartCount = count
                    // Only the call that brings the count to exactly 0 starts the codec. Dropping
                    // below 0 records an error instead.
                    if (count <= 0) {
                        if (count < 0) {
                            // The lock is reentrant, so this nested acquisition on the held lock
                            // does not block.
                            synchronized(p1.lock) {
                                p1.pendingException = IllegalStateException()
                            }
                            return
                        }
                        p1.flushPending()
                        if (p2 != null) {
                            try {
                                // Start failures are stored in pendingException instead of thrown.
                                // Exceptions other than IllegalStateException are wrapped in one.
                                p2.start()
                            } catch (e: IllegalStateException) {
                                synchronized(p1.lock) {
                                    p1.pendingException = e
                                }
                            } catch (e: Exception) {
                                synchronized(p1.lock) {
                                    p1.pendingException = IllegalStateException(e)
                                }
                            }
                        }
                    }
                }
                return
            }
            24 -> {
                val p1 = first as events.ChannelTask.SenderListener
                val p2 = second as events.Outbound?
                p1.listener.deliver(p2)
                return
            }
            25 -> {
                val p1 = first as components.LazySet
                val p2 = second as inject.ValueProvider?
                var element: Any? = p2
                synchronized(p1) {
                    val set: MutableSet<Any?>
                    // Before values exist, the provider itself is queued. Afterwards it is
                    // resolved under the same lock and its value is added, which requires p2 to be
                    // non-null.
                    if (p1.values == null) {
                        set = p1.providers as MutableSet<Any?>
                    } else {
                        set = p1.values as MutableSet<Any?>
                        element = p2!!.get()
                    }
                    set.add(element)
                }
                return
            }
            26 -> {
                val p1 = first as sync.SyncClient
                val p2 = second as TaskCompletionSource<Any?>
                val engine = p1.syncEngine
                if (!engine.remoteStore.networkEnabled) {
                    logging.Diagnostics.log(1, "j0",
                        "The network is disabled. The task returned by 'awaitPendingWrites()' will not complete until the network is enabled.")
                }
                val batchId = engine.localStore.mutationQueue.highestUnacknowledgedBatchId()
                // -1 means no unacknowledged batch, so the task completes at once with null.
                if (batchId == -1) {
                    p2.setResult(null)
                } else {
                    val callbacks = engine.pendingWritesCallbacks
                    // The callback list for a batch is created on first use. Later tasks for the
                    // same batch append to it.
                    if (!callbacks.containsKey(batchId)) {
                        callbacks.put(batchId, ArrayList<Any?>())
                    }
                    (callbacks.get(batchId) as MutableList<Any?>).add(p2)
                }
                return
            }
            27 -> {
                val p1 = first as sync.SyncClient
                val p2 = second as sync.QueryListener
                val map = p1.eventManager
                val query = p2.query
                val queries = map.queries
                var oldListener = queries.get(query)
                // 4 means no listen change is needed.
                var oldState = 4
                if (oldListener == null) {
                    oldListener = sync.ListenerMap.ListenerEntry()
                    queries.put(query, oldListener)
                    // A new query entry always needs a listen. An existing one needs one only if
                    // it has no active listen and this listener requires a primary listen.
                    oldState = if (p2.requiresPrimaryListen()) 1 else 2
                } else if (!oldListener.hasActiveListen() && p2.requiresPrimaryListen()) {
                    oldState = 3
                }
                oldListener.listeners.add(p2)
                p2.onlineState = map.onlineState
                val nextOnlineState = p2.onlineState
                val nextViewSnapshot = p2.snapshot
                // Only a listener that has a snapshot and has not yet raised its initial event can
                // raise one here.
                val raisedOnlineState = if (nextViewSnapshot != null && !p2.raisedInitialEvent && p2.shouldRaiseInitialEvent(nextViewSnapshot, nextOnlineState)) {
                    p2.raiseInitialEvent(p2.snapshot)
                    true
                } else {
                    false
                }
                common.Checks.checkState("onOnlineStateChanged() shouldn't raise an event for brand-new listeners.", !raisedOnlineState)
                val oldViewSnapshot = oldListener.viewSnapshot
                // The listener is given the entry's last snapshot so it catches up. If it accepts,
                // snapshots-in-sync is signalled.
                if (oldViewSnapshot != null && p2.onViewSnapshot(oldViewSnapshot)) {
                    map.notifySnapshotsInSync()
                }
                val listenStep = StateMapper.ordinal(oldState)
                val localStore = map.syncEngine
                if (listenStep == 0) {
                    localStore.listen(query, true)
                } else if (listenStep == 1) {
                    localStore.listen(query, false)
                } else if (listenStep == 2) {
                    localStore.assertCallback("listenToRemoteStore")
                    val containsKey = localStore.queryViews.containsKey(query)
                    common.Checks.checkState("This is the first listen to query: %s", containsKey, query)
                    val internalTarget = localStore.localStore.allocateTarget(query.toTarget())
                    localStore.remoteStore.listen(internalTarget)
                }
                return
            }
            28 -> {
                val p1 = first as network.NetworkMonitor
                val cb = second as network.NetworkMonitor.ConnectivityCallback?
                p1.connectivityManager.unregisterNetworkCallback(cb)
                return
            }
            else -> {
                val p1 = first as network.ChannelProvider
                val p2 = second as common.ChannelState?
                logging.Diagnostics.log(1, "GrpcCallProvider", "connectivityAttemptTimer elapsed. Resetting the channel.")
                if (p1.connectivityAttemptTimer != null) {
                    logging.Diagnostics.debug("GrpcCallProvider", "Clearing the connectivityAttemptTimer")
                    // The timer is cancelled and cleared before the reset is queued, so it does
                    // not elapse again for this channel.
                    p1.connectivityAttemptTimer.cancel()
                    p1.connectivityAttemptTimer = null
                }
                // The reset itself runs later on p1.asyncQueue rather than on the current thread.
                p1.asyncQueue.enqueue(events.PostedTask(6, p1, p2))
            }
        }
    }
}
