/*
 * Checks SwitchRunnable, whose kind number picks what it does with its two arguments, by running
 * one instance synchronously and asserting on the targets or the got list. The r helper builds and
 * runs an instance. The fails helper wraps r in assertThrows and returns the caught Throwable, so
 * a test can inspect its type or cause. Kinds that go through a Handler or a work queue need the
 * main looper idled, or a future awaited, before the check.
 */
package tasks

import android.hardware.camera2.*
import android.hardware.camera2.impl.*
import android.net.ConnectivityManager
import android.os.*
import audiotrack.*
import camera.*
import com.google.android.gms.tasks.TaskCompletionSource
import core.VideoEncoder
import dispatch.*
import futures.ResultHolder.ResultObserver
import media.Timeline
import network.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow.newInstanceOf
import player.*
import recording.*
import registry.*
import source.PeriodSource.MediaPeriodId
import sync.*

@RunWith(RobolectricTestRunner::class)
class SwitchRunnableTest {
    private val got = ArrayList<Any?>()

    // b defaults to null because several kinds read only a.
    private fun r(kind: Int, a: Any?, b: Any? = null) = SwitchRunnable(kind, a, b).run()
    private fun fails(kind: Int, a: Any?, b: Any? = null) = assertThrows(Throwable::class.java) { r(kind, a, b) }

    @Test fun cameraCallbacks() {
        r(0, CameraCallbacks.ReleaseCallback { got += 0 })
        val session = newInstanceOf(CameraCaptureSessionImpl::class.java)
        r(1, CameraSessionOwner.SessionStateListener(object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(s: CameraCaptureSession) {}
            override fun onConfigureFailed(s: CameraCaptureSession) { got += s }
        }), session)
        val device = newInstanceOf(CameraDeviceImpl::class.java)
        r(2, CameraDeviceOwner.DeviceStateListener(object : CameraDevice.StateCallback() {
            override fun onOpened(d: CameraDevice) { got += d }
            override fun onDisconnected(d: CameraDevice) {}
            override fun onError(d: CameraDevice, e: Int) {}
        }), device)
        r(3, VideoEncoder.EncoderCallback { got += it }, null)
        // got fills in call order. The trailing null comes from kind 3 passing the encoder
        // callback its null argument.
        assertEquals(listOf(0, session, device, null), got)
    }

    @Test fun observableCompletesObserver() {
        val value = ResultObserver()
        // Kind 4 completes the observer from the holder kept in source; that holder carries 5 and
        // no error.
        r(4, ValueObservable().apply { source.set(ValueObservable.ResultHolder(5, null)) }, value)
        assertEquals(5, value.future.get())
    }

    @Test fun previewGivesEncoderSurface() {
        val c = preview.PreviewController(Runnable::run, preview.GlRenderer(7))
        val encoder = VideoEncoder(android.util.Size(64, 48))
        r(5, c, encoder)
        // A single call is expected to add one surface, set the encoder's input and give the
        // renderer a context thread.
        assertTrue(c.surfaceCount == 1 && encoder.input != null && c.renderer.contextThread != null)
    }

    @Test fun recorderFollowsVideoSource() {
        val rec = VideoRecorder.Recording()
        val v = VideoRecorder().apply { activeRecording = rec; recordingInProgress = rec }
        // An INACTIVE video source is expected to end the active recording with error 4 and set
        // sourceInactive.
        r(6, v, VideoSourceOwner.VideoSourceState.INACTIVE)
        assertTrue(rec.error == 4 && v.sourceInactive)
    }

    @Test fun audioSourceCallbackByState() {
        val h = audio.AudioSourceHolder()
        val l = object : audio.AudioSourceListener {}
        r(7, h, l)
        assertSame(l, h.callback)
    }

    @Test fun callbackRegistry() {
        val reg = CallbackRegistry()
        val cb = RegisteredCallback()
        val o = ResultObserver()
        reg.registeredCallbacks += cb
        reg.pendingObservers += o
        // Kinds 8 and 9 remove the callback and the observer from the registry's lists. Kind 10
        // completes the observer with the pending value "v".
        r(8, reg, cb)
        r(9, reg, o)
        r(10, CallbackRegistry.PendingCallback("v"), o)
        assertTrue(reg.registeredCallbacks.isEmpty() && reg.pendingObservers.isEmpty() && o.future.get() == "v")
    }

    @Test fun playerState() {
        val child = Timeline(mapOf("p" to 2_000_000L))
        val s = PlayerState(PlaybackInfo(Timeline(), MediaPeriodId("a"), 0, 0)).apply { holders += PlayerState.HolderEntry(child); pendingOperationAcks = 2 }
        val info = PlaybackInfo(PlaylistTimeline(arrayOf(child)), MediaPeriodId("p"), 5_000_000, 0)
        // Kind 12 runs twice, first with ack true and then with ack false, starting from two
        // pending acks. Only one discontinuity is expected, 3 paired with 7_000_000. That figure
        // is the 5_000_000 position plus the 2_000_000 stored for period p.
        for (ack in listOf(true, false)) r(12, s, PlayerInternal.PeriodUpdate(1, ack, 3, info))
        assertTrue(s.playbackInfo == info && s.discontinuities == listOf(3 to 7_000_000L))
        val m = PlayerMessage({ _, _ -> throw PlayerError(null) }, 2, null)
        // A throwing message is still marked processed, with PlayerError as the cause of what kind
        // 13 throws. A cancelled message is never delivered, so got stays empty.
        assertTrue(fails(13, PlayerInternal(), m).cause is PlayerError && m.isProcessed)
        r(13, PlayerInternal(), PlayerMessage({ _, _ -> got += 1 }, 1, null).apply { cancel() })
        assertEquals(emptyList<Any?>(), got)
    }

    @Test fun audioEvents() {
        val l = object : ExoSession.Listener {
            override fun onError(error: Exception?) { got += error }
            override fun onTrackEvent(event: ExoTrack.TrackEvent?) { got += event }
        }
        val e = Exception()
        val ev = ExoTrack.TrackEvent()
        r(14, ExoSession.SessionListener(l), e)
        r(15, ExoSession.SessionListener(l), ev)
        r(16, AudioRenderer.SinkListener(AudioRenderer(AudioRenderer.EventDispatcher(Handler(Looper.getMainLooper()), l))), ev)
        // Kinds 14 and 15 reach the listener directly, while kind 16 goes through the
        // EventDispatcher's main-looper Handler; idling is needed before the third event appears.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(e, ev, ev), got)
    }

    @Test fun seekMapArrives() {
        val s = source.MediaSourceState()
        val seekMap = seeking.TimeSource.UnsetTime(9)
        // Kind 18 stores the seek map and marks the source state prepared.
        r(18, s, seekMap)
        assertTrue(s.prepared && s.seekMap == seekMap)
    }

    @Test fun handsOnAndThrows() {
        // Kind 11 throws the very violation passed as its second argument.
        assertTrue(fails(11, "f", strictmode.Violation("x")) is strictmode.Violation)
        val selector = selection.TrackSelector()
        r(17, selection.TrackSelector.TrackKey(2, "d"), selector)
        // Kind 19 throws NullPointerException.
        assertTrue(fails(19, 1) is NullPointerException)
        r(20, loading.LoaderHost.ResourceHolder(), loading.Releasable { got += 20 })
        val info = layout.LayoutInfoHolder(emptyList<Any>())
        r(21, androidx.window.layout.adapter.sidecar.b_2.b_3 { got += it }, info)
        r(22, results.ResultSink(pi.k_2.d_2 { got.add(it) }), 22)
        r(24, events.ChannelTask.SenderListener { got += it }, null)
        // selector.selections comes first in the expected list, followed by got in call order.
        // Kind 22 adds the 22 as a list through got.add.
        assertEquals(listOf(mapOf(2 to "d"), 20, info, listOf(22), null), listOf(selector.selections) + got)
    }

    @Test fun codecStartsAfterLastFlush() {
        val g = codec.CodecGuard().apply { pendingStartCount = 1; pendingBuffers += 3 }
        // With one pending start and a queued buffer, kind 23 is expected to clear the buffers and
        // leave no pending exception.
        r(23, g, null)
        assertTrue(g.pendingBuffers.isEmpty() && g.pendingException == null)
    }

    @Test fun lazySetQueuesThenResolves() {
        val set = components.LazySet()
        r(25, set, inject.ValueProvider { "a" })
        set.get()
        r(25, set, inject.ValueProvider { "b" })
        // Values from providers added both before and after get() are expected to end up in the
        // set.
        assertEquals(setOf("a", "b"), set.values)
    }

    @Test fun firestoreClient() {
        val client = SyncClient(SyncEngine(LocalStore(), RemoteStore()))
        val engine = client.syncEngine
        val waiting = TaskCompletionSource<Any?>()
        engine.localStore.mutationQueue.unacknowledgedBatchIds += 4
        // Kind 26 files the waiting task under the unacknowledged batch id 4, so it completes once
        // that batch is acknowledged.
        r(26, client, waiting)
        assertEquals(listOf(waiting), engine.pendingWritesCallbacks[4])
        val q = Query("rooms")
        r(27, client, QueryListener(q, {}, false))
        r(27, client, QueryListener(q, {}))
        // Two listeners on the same query share one remote listen target, and the query gets a
        // view.
        assertTrue(engine.remoteStore.listenTargets.size == 1 && q in engine.queryViews)
    }

    @Test fun network() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val cb = NetworkMonitor.ConnectivityCallback()
        cm.registerDefaultNetworkCallback(cb)
        // Kind 28 unregisters the callback from ConnectivityManager, so no callbacks remain.
        r(28, NetworkMonitor(ConnectivityManagerWrapper(cm)), cb)
        assertTrue(shadowOf(cm).networkCallbacks.isEmpty())
        val p = ChannelProvider(async.WorkQueue()).apply { connectivityAttemptTimer = object : java.util.TimerTask() { override fun run() {} } }
        val ch = p.channel
        r(29, p, ch)
        // Waiting on an empty task pushes through the work queued by kind 29. After it, the
        // attempt timer is cleared and the channel is shut down.
        p.asyncQueue.enqueue {}.get()
        assertTrue(p.connectivityAttemptTimer == null && ch.isShutdown)
    }
}
