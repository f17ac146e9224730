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
     * Each branch casts first and second to the types its kind expects. A mismatch, or null under
     * a non-nullable cast, throws before the branch acts. Most branches return after one call.
     * Kinds 11 and 19 always throw, and every kind above 28 takes the last branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val callback = first as camera.CameraCallbacks.ReleaseCallback
                callback.onRelease()
                return
            }
            1 -> {
                val listener = first as dispatch.CameraSessionOwner.SessionStateListener
                val captureSession = second as CameraCaptureSession?
                listener.callback.onConfigureFailed(captureSession)
                return
            }
            2 -> {
                val listener = first as dispatch.CameraDeviceOwner.DeviceStateListener
                val device = second as CameraDevice?
                listener.callback.onOpened(device)
                return
            }
            3 -> {
                val callback = first as core.VideoEncoder.EncoderCallback
                val output = second as core.VideoEncoder.EncoderOutput?
                callback.deliver(output)
                return
            }
            4 -> {
                val valueObservable = first as camera.ValueObservable
                val observer = second as concurrent.CompleterFutures.ResultObserver
                // The holder's state maps onto the observer in three ways. With no holder yet, the
                // observer fails with IllegalStateException. A holder with no error completes it
                // with the stored value. Otherwise it fails with the stored error.
                val wrapper = valueObservable.source.currentValue() as camera.ValueObservable.ResultHolder?
                if (wrapper == null) {
                    observer.setException(IllegalStateException("Observable has not yet been initialized with a value."))
                } else if (wrapper.error == null) {
                    observer.set(wrapper.value)
                } else {
                    observer.setException(wrapper.error)
                }
                return
            }
            5 -> {
                val controller = first as preview.PreviewController
                val videoEncoder = second as core.VideoEncoder
                controller.surfaceCount += 1
                val textureOwner = controller.renderer
                // checkReady and bindContext both run before textureId is read, so the
                // SurfaceTexture is created on the renderer's texture only after both calls
                // return.
                textureOwner.checkReady(true)
                textureOwner.bindContext()
                val textureId = textureOwner.textureId
                val surfaceTexture = SurfaceTexture(textureId)
                // The buffer size follows the encoder's resolution. For example, a 1280 by 720
                // resolution gives a 1280 by 720 default buffer.
                surfaceTexture.setDefaultBufferSize(videoEncoder.resolution.getWidth(), videoEncoder.resolution.getHeight())
                val surface = Surface(surfaceTexture)
                // The encoder receives the surface together with the controller's executor and a
                // callback that holds the controller, texture and surface.
                videoEncoder.provideSurface(surface, controller.executor, preview.SurfaceTextureCallback(controller, surfaceTexture, surface))
                // The frame listener is registered after the surface is provided. Callbacks run on
                // controller.handler.
                surfaceTexture.setOnFrameAvailableListener(controller, controller.handler)
                return
            }
            6 -> {
                val videoRecorder = first as recording.VideoRecorder
                val newState = second as recording.VideoSourceOwner.VideoSourceState?
                val oldState = videoRecorder.videoSourceState
                videoRecorder.videoSourceState = newState
                if (oldState != newState) {
                    core.AppLog.debug("Recorder", "Video source has transitioned to state: " + newState)
                    if (newState == recording.VideoSourceOwner.VideoSourceState.INACTIVE) {
                        // With no active recording, INACTIVE resets the recorder. With one, it
                        // marks the source inactive and finalizes the in-progress recording unless
                        // that recording is already finalized.
                        if (videoRecorder.activeRecording == null) {
                            videoRecorder.reset(false)
                        } else {
                            videoRecorder.sourceInactive = true
                            val holder = videoRecorder.recordingInProgress
                            if (holder != null && !holder.isFinalized()) {
                                videoRecorder.finalizeRecording(videoRecorder.recordingInProgress, 4, null)
                            }
                        }
                    } else if (newState == recording.VideoSourceOwner.VideoSourceState.ACTIVE_NON_STREAMING) {
                        val timeoutFuture: Future<*>? = videoRecorder.nonStreamingTimeout
                        // The registry is released only if a timeout future exists and
                        // cancel(false) returns true. A timeout that already ran or was already
                        // cancelled leaves the registry alone.
                        if (timeoutFuture != null && timeoutFuture.cancel(false)) {
                            val encoderRegistry = videoRecorder.encoderRegistry
                            if (encoderRegistry != null) {
                                recording.VideoRecorder.releaseRegistry(encoderRegistry)
                            }
                        }
                    }
                } else {
                    core.AppLog.debug("Recorder", "Video source transitions to the same state: " + newState)
                }
                return
            }
            7 -> {
                val holder = first as audio.AudioSourceHolder
                val callback = second as audiosource.AudioSourceListener?
                val state = StateMapper.ordinal(holder.state)
                if (state != 0) {
                    if (state == 1) {
                        if (holder.callback !== callback) {
                            holder.setCallback(callback)
                        }
                    } else if (state == 2) {
                        throw AssertionError("AudioSource is released")
                    }
                } else if (holder.callback !== callback) {
                    holder.setCallback(callback)
                }
                return
            }
            8 -> {
                val callbackRegistry = first as registry.CallbackRegistry
                // Kinds 8 and 9 each remove one given object from a registry collection and do
                // nothing else.
                callbackRegistry.registeredCallbacks.remove(second as registry.RegisteredCallback?)
                return
            }
            9 -> {
                val callbackRegistry = first as registry.CallbackRegistry
                callbackRegistry.pendingObservers.remove(second as concurrent.CompleterFutures.ResultObserver?)
                return
            }
            10 -> {
                val pendingCallback = first as registry.CallbackRegistry.PendingCallback
                (second as concurrent.CompleterFutures.ResultObserver).set(pendingCallback.value)
                return
            }
            11 -> {
                val fragmentName = first as String?
                val violation = second as strictmode.Violation
                // The violation is logged with the fragment name and then rethrown, so this branch
                // never returns normally.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation)
                throw violation
            }
            12 -> {
                val playerState = first as player.PlayerState
                val update = second as player.PlayerInternal.PeriodUpdate
                // Acknowledgements are subtracted first. For example, 3 pending and an update
                // acknowledging 2 leaves 1, so the branch records any discontinuity and returns
                // early. The update's playback info is applied only when the count reaches exactly
                // 0.
                val pendingCount = playerState.pendingOperationAcks - update.operationAcks
                playerState.pendingOperationAcks = pendingCount
                if (update.positionDiscontinuity) {
                    playerState.pendingDiscontinuityReason = update.discontinuityReason
                    playerState.hasPendingDiscontinuity = true
                }
                if (pendingCount != 0) {
                    return
                }
                val newTimeline = update.playbackInfo.timeline
                // Moving from a non-empty timeline to an empty one resets the masking window index
                // to -1 and the masking position to 0.
                if (!playerState.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                    playerState.maskingWindowIndex = -1
                    playerState.maskingPositionMs = 0L
                }
                if (!newTimeline.isEmpty()) {
                    val timelines = Arrays.asList(*(newTimeline as player.PlaylistTimeline).timelines)
                    // The playlist timeline must hold one child timeline per holder. checkArgument
                    // rejects a size mismatch before any holder is updated by index.
                    common.Checks.checkArgument(timelines.size == playerState.holders.size)
                    for (i in 0 until timelines.size) {
                        playerState.holders.get(i).timeline = timelines.get(i)
                    }
                }
                // A discontinuity is reported only when the period or its start position changed.
                var changed = true
                // positionUs keeps this constant unless a changed discontinuity sets a real
                // position below.
                var positionUs = -9223372036854775807L
                if (playerState.hasPendingDiscontinuity) {
                    if (update.playbackInfo.periodId.equals(playerState.playbackInfo.periodId) && update.playbackInfo.contentPositionUs == playerState.playbackInfo.startPositionUs) {
                        changed = false
                    }
                    if (changed) {
                        // For a content period on a non-empty timeline, the period's offset within
                        // its window is added to the content position. For example, 2,000,000 plus
                        // an offset of 500,000 gives 2,500,000. Ads and empty timelines use the
                        // content position as it is.
                        if (!newTimeline.isEmpty() && !update.playbackInfo.periodId.isAd()) {
                            val info = update.playbackInfo
                            val periodId = info.periodId
                            val newPositionUs = info.contentPositionUs
                            val uid = periodId.uid
                            val period = playerState.period
                            // The period is looked up into the reused playerState.period object,
                            // and its offset is read on the next line.
                            newTimeline.getPeriodByUid(uid, period)
                            positionUs = newPositionUs + period.positionInWindowUs
                        } else {
                            positionUs = update.playbackInfo.contentPositionUs
                        }
                    }
                } else {
                    positionUs = -9223372036854775807L
                    changed = false
                }
                // The pending flag is cleared before updatePlaybackInfo, so each pending
                // discontinuity is reported at most once.
                playerState.hasPendingDiscontinuity = false
                playerState.updatePlaybackInfo(update.playbackInfo, 1, changed, playerState.pendingDiscontinuityReason, positionUs, -1)
                return
            }
            13 -> {
                val internalPlayer = first as player.PlayerInternal
                val message = second as player.PlayerMessage
                try {
                    // A message its sender has cancelled is not delivered.
                    if (synchronized(message) { message.isCanceled }) return
                    // markAsProcessed runs in finally, so the message is marked processed even
                    // when handleMessage throws.
                    try {
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        message.markAsProcessed(true)
                    }
                    return
                } catch (e: player.PlayerError) {
                    util.Logger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            14 -> {
                val sessionListener = first as audiotrack.ExoSession.SessionListener
                val error = second as Exception?
                sessionListener.listener.onError(error)
                return
            }
            15 -> {
                val sessionListener = first as audiotrack.ExoSession.SessionListener
                val event = second as audiotrack.ExoTrack.TrackEvent?
                sessionListener.listener.onTrackEvent(event)
                return
            }
            16 -> {
                val trackState = first as audiotrack.ExoTrack.TrackState
                val event = second as audiotrack.ExoTrack.TrackEvent?
                val eventDispatcher = (trackState as audiotrack.AudioRenderer.SinkListener).outer.eventDispatcher
                val handler: Handler? = eventDispatcher.handler
                if (handler != null) {
                    handler.post(runners.DelayedTask(19, eventDispatcher, event))
                }
                return
            }
            17 -> {
                val trackKey = first as selection.TrackSelector.TrackKey
                val selector = second as selection.TrackSelector
                // Only the key's id and data reach the selector.
                selector.onSelected(trackKey.id, trackKey.data)
                return
            }
            18 -> {
                val sourceState = first as source.MediaSourceState
                val seekMap = second as seeking.TimeSource
                // The seek map is used only when metadataHeaders is null. Otherwise an
                // UnsetTime placeholder replaces it.
                sourceState.seekMap = if (sourceState.metadataHeaders == null) seekMap else seeking.TimeSource.UnsetTime(-9223372036854775807L)
                // durationUs always comes from the passed seek map, even when the placeholder is
                // stored. A source counts as live only when its length is unknown and its duration
                // equals the constant passed to UnsetTime. A live source gets dataType 7, and any
                // other source gets 1.
                sourceState.durationUs = seekMap.getDurationUs()
                val isLive = !sourceState.lengthKnown && seekMap.getDurationUs() == -9223372036854775807L
                sourceState.isLive = isLive
                sourceState.dataType = if (isLive) 7 else 1
                // An already prepared source reports the new duration, seekability and live flag
                // to its listener. An unprepared one finishes preparing instead.
                if (sourceState.prepared) {
                    val listener = sourceState.listener as source.MediaSourceListener
                    listener.onSourceInfoChanged(sourceState.durationUs, seekMap.isSeekable(), sourceState.isLive)
                } else {
                    sourceState.finishPrepare()
                }
                return
            }
            19 -> {
                checks.TypeChecks.inspect(first)
                // This path always ends in a NullPointerException.
                throw NullPointerException()
            }
            20 -> {
                val holder = first as loading.LoaderHost.ResourceHolder
                val releasable = second as loading.Releasable
                releasable.release()
                return
            }
            21 -> {
                val callback = first as androidx.window.layout.adapter.sidecar.b_2.b_3
                val layoutInfo = second as layout.LayoutInfoHolder
                callback.c.accept(layoutInfo)
                return
            }
            22 -> {
                val sink = first as results.ResultSink
                // second is passed to success without a cast.
                sink.result.success(second)
                return
            }
            23 -> {
                val guard = first as codec.CodecGuard
                val mediaCodec = second as MediaCodec?
                synchronized(guard.lock) {
                    if (guard.shutDown) {
                        return
                    }
                    val count = guard.pendingStartCount - 1
                    guard.pendingStartCount = count
                    if (count <= 0) {
                        if (count < 0) {
                            // This synchronized block on the same lock re-enters it, because JVM
                            // monitors are reentrant.
                            synchronized(guard.lock) {
                                guard.pendingException = IllegalStateException()
                            }
                            return
                        }
                        // Pending work is flushed before start is called. Start failures are kept
                        // in pendingException rather than thrown to the caller, and exceptions
                        // other than IllegalStateException are wrapped in one.
                        guard.flushPending()
                        if (mediaCodec != null) {
                            try {
                                mediaCodec.start()
                            } catch (e: IllegalStateException) {
                                synchronized(guard.lock) {
                                    guard.pendingException = e
                                }
                            } catch (e: Exception) {
                                synchronized(guard.lock) {
                                    guard.pendingException = IllegalStateException(e)
                                }
                            }
                        }
                    }
                }
                return
            }
            24 -> {
                val senderListener = first as events.ChannelTask.SenderListener
                val message = second as events.Outbound?
                senderListener.listener.deliver(message)
                return
            }
            25 -> {
                val lazySet = first as components.LazySet
                val provider = second as inject.ValueProvider?
                var element: Any? = provider
                synchronized(lazySet) {
                    val set: MutableSet<Any?>
                    // Before values exist, the provider itself is queued. Afterwards it is
                    // resolved under the same lock and its value is added, which requires provider
                    // to be non-null.
                    if (lazySet.values == null) {
                        set = lazySet.providers as MutableSet<Any?>
                    } else {
                        set = lazySet.values as MutableSet<Any?>
                        element = provider!!.get()
                    }
                    set.add(element)
                }
                return
            }
            26 -> {
                val client = first as sync.SyncClient
                val completionSource = second as TaskCompletionSource<Any?>
                val engine = client.syncEngine
                // A disabled network only logs a warning. The completion source is still resolved
                // or registered below.
                if (!engine.remoteStore.networkEnabled) {
                    logging.Diagnostics.log(1, "j0",
                        "The network is disabled. The task returned by 'awaitPendingWrites()' will not complete until the network is enabled.")
                }
                val batchId = engine.localStore.mutationQueue.highestUnacknowledgedBatchId()
                // When highestUnacknowledgedBatchId returns -1, the task resolves at once with
                // null. Otherwise the source is appended to the list for that batch id, which is
                // created on first use, so several waiters on one batch share one list.
                if (batchId == -1) {
                    completionSource.setResult(null)
                } else {
                    val callbacks = engine.pendingWritesCallbacks
                    if (!callbacks.containsKey(batchId)) {
                        callbacks.put(batchId, ArrayList<Any?>())
                    }
                    (callbacks.get(batchId) as MutableList<Any?>).add(completionSource)
                }
                return
            }
            27 -> {
                val client = first as sync.SyncClient
                val queryListener = second as sync.QueryListener
                val eventManager = client.eventManager
                val query = queryListener.query
                val queries = eventManager.queries
                var queryEntry = queries.get(query)
                // 4 means no listen change is needed.
                var listenAction = 4
                // A new query entry gets action 1 or 2, depending on whether the listener requires
                // a primary listen. An existing entry without an active listen gets 3 only if the
                // listener requires one. Every other case keeps 4.
                if (queryEntry == null) {
                    queryEntry = sync.ListenerMap.ListenerEntry()
                    queries.put(query, queryEntry)
                    listenAction = if (queryListener.requiresPrimaryListen()) 1 else 2
                } else if (!queryEntry.hasActiveListen() && queryListener.requiresPrimaryListen()) {
                    listenAction = 3
                }
                queryEntry.listeners.add(queryListener)
                queryListener.onlineState = eventManager.onlineState
                // The listener takes the manager's online state first and may then raise its
                // initial event from its own snapshot. checkState fails if that event was raised
                // for this newly added listener.
                val nextOnlineState = queryListener.onlineState
                val nextViewSnapshot = queryListener.snapshot
                val raisedOnlineState = if (nextViewSnapshot != null && !queryListener.raisedInitialEvent && queryListener.shouldRaiseInitialEvent(nextViewSnapshot, nextOnlineState)) {
                    queryListener.raiseInitialEvent(queryListener.snapshot)
                    true
                } else {
                    false
                }
                common.Checks.checkState("onOnlineStateChanged() shouldn't raise an event for brand-new listeners.", !raisedOnlineState)
                // If the entry already holds a view snapshot, it is replayed to the new listener.
                // Snapshots-in-sync is notified when the listener reports a change from it.
                val oldViewSnapshot = queryEntry.viewSnapshot
                if (oldViewSnapshot != null && queryListener.onViewSnapshot(oldViewSnapshot)) {
                    eventManager.notifySnapshotsInSync()
                }
                // The action is mapped through StateMapper.ordinal. Steps 0 and 1 call listen with
                // true and false. Step 2 checks that the query already has a view, then allocates
                // a local target and starts a remote listen on it. Any other step makes no listen
                // call.
                val listenStep = StateMapper.ordinal(listenAction)
                val syncEngine = eventManager.syncEngine
                if (listenStep == 0) {
                    syncEngine.listen(query, true)
                } else if (listenStep == 1) {
                    syncEngine.listen(query, false)
                } else if (listenStep == 2) {
                    syncEngine.assertCallback("listenToRemoteStore")
                    val containsKey = syncEngine.queryViews.containsKey(query)
                    common.Checks.checkState("This is the first listen to query: %s", containsKey, query)
                    val internalTarget = syncEngine.localStore.allocateTarget(query.toTarget())
                    syncEngine.remoteStore.listen(internalTarget)
                }
                return
            }
            28 -> {
                val monitor = first as network.NetworkMonitor
                val cb = second as network.NetworkMonitor.ConnectivityCallback?
                monitor.connectivityManager.unregisterNetworkCallback(cb)
                return
            }
            else -> {
                val channelProvider = first as network.ChannelProvider
                val oldChannel = second as common.ChannelState?
                logging.Diagnostics.log(1, "GrpcCallProvider", "connectivityAttemptTimer elapsed. Resetting the channel.")
                // The timer is cancelled and cleared before the reset is queued, so a later run
                // finds no timer to clear.
                if (channelProvider.connectivityAttemptTimer != null) {
                    logging.Diagnostics.debug("GrpcCallProvider", "Clearing the connectivityAttemptTimer")
                    channelProvider.connectivityAttemptTimer.cancel()
                    channelProvider.connectivityAttemptTimer = null
                }
                // The reset itself runs later on channelProvider.asyncQueue rather than on the
                // current thread.
                channelProvider.asyncQueue.enqueue(events.PostedTask(6, channelProvider, oldChannel))
            }
        }
    }
}
