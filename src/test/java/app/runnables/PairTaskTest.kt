/*
 * Runs PairTask with a numeric tag and two operands under Robolectric, one tag per call. Each test
 * builds platform objects or shadows plus small recording doubles, then checks either the state
 * left on the operands or the order of the values collected in got. The tests cover back dispatch,
 * camera and media callbacks, services and threads, and Firebase token, database and target
 * bookkeeping.
 */
package app.runnables

import android.app.Activity
import android.app.job.JobParameters
import android.graphics.SurfaceTexture
import android.hardware.camera2.*
import android.hardware.camera2.impl.*
import android.os.*
import android.view.Surface
import androidx.activity.*
import appcheck.*
import audio.AudioSourceListener
import camera.*
import capture.*
import changes.Change
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestore
import core.*
import dispatch.CameraDeviceOwner
import encoder.Encoder
import events.*
import executors.*
import java.util.concurrent.*
import media.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadow.api.Shadow.newInstanceOf
import org.robolectric.shadows.ShadowApplication
import playback.VideoEvents
import preview.*
import renderer.AudioEvents
import reportdata.CrashReport
import reports.ReportQueue
import runtime.*
import sender.TokenFetcher
import source.PeriodSource
import stats.StatsTracker
import store.*
import surface.*
import tasks.RequestProcessor
import tracks.TrackSelector
import transport.*
import video.VideoRecorder
import watchers.ChangeListener

/**
 * setup() takes the activity through resume, so its decor view has a viewRootImpl for the
 * back-invoked dispatcher lookup.
 */
fun componentActivity() = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

@RunWith(RobolectricTestRunner::class)
class PairTaskTest {
    // Assertions compare the whole list, so both the order and the number of callback calls
    // matter.
    private val got = ArrayList<Any?>()
    private val ctx = RuntimeEnvironment.getApplication()

    private fun pt(tag: Int, a: Any?, b: Any?) = PairTask(tag, a, b).run()

    @Test fun forwardsToListeners() {
        // The topCallback checks below depend on the window tracking OnBackInvokedCallback
        // registrations, which this setting turns on.
        ShadowApplication.setEnableOnBackInvokedCallback(true)
        val activity = componentActivity()
        val callback = OnBackPressedCallback(true) { got += "back" }
        val back = OnBackPressedDispatcher(listOf(callback)) {}
        val invoker = activity.window.decorView.viewRootImpl.onBackInvokedDispatcher
        // The system's own top callback is kept so the test can check that it returns to the top
        // once the app callback is disabled.
        val system = invoker.topCallback
        back.updateEnabledCallbacks()
        // Tag 0 connects the dispatcher to the activity, so the new top callback runs the
        // OnBackPressedCallback and records back.
        pt(0, activity, back)
        invoker.topCallback.onBackInvoked()
        callback.isEnabled = false
        back.updateEnabledCallbacks()
        assertSame(system, invoker.topCallback)
        val session = newInstanceOf(CameraCaptureSessionImpl::class.java)
        // Tags 2, 3 and 4 pass the second operand to onReady, onClosed and onCameraUnavailable,
        // and each of these records its argument.
        pt(2, SessionCallbacks.Adapter(object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(s: CameraCaptureSession) {}
            override fun onConfigureFailed(s: CameraCaptureSession) {}
            override fun onReady(s: CameraCaptureSession) { got += s }
        }), session)
        val device = newInstanceOf(CameraDeviceImpl::class.java)
        pt(3, CameraDeviceOwner.DeviceStateListener(object : CameraDevice.StateCallback() {
            override fun onOpened(d: CameraDevice) {}
            override fun onDisconnected(d: CameraDevice) {}
            override fun onError(d: CameraDevice, e: Int) {}
            override fun onClosed(d: CameraDevice) { got += d }
        }), device)
        pt(4, CameraManagerWrapper.AvailabilityCallbackWrapper(object : CameraManager.AvailabilityCallback() {
            override fun onCameraUnavailable(id: String) { got += id }
        }), "cam")
        val target = CaptureTarget()
        // Tag 5 hands the CaptureTarget itself to the listener.
        pt(5, target, ImageOutputConfig.Listener { got += it })
        val state = object : AudioSourceListener.State {}
        pt(11, StateObservable.Observer { got += it }, state)
        val surface = Surface(SurfaceTexture(0))
        pt(12, Encoder.SurfaceInput.SurfaceListener { got += it }, surface)
        val tokens = object : TokenFetcher.Callback {
            override fun onToken(token: String) { got += token }
            override fun onError(e: Exception) { got += e }
        }
        // With the same Handler type, tag 17 routes a String to onToken and tag 18 routes an
        // Exception to onError.
        val error = Exception()
        pt(17, TokenFetcher.Handler(tokens), "token")
        pt(18, TokenFetcher.Handler(tokens), error)
        val event = Event()
        // Tag 22 delivers the event to the handler that is stored as the map entry's key.
        pt(22, mapOf(EventHandler { got += it } to 0).entries.first(), event)
        val change = Change()
        pt(25, ChangeListener { got += it }, change)
        assertEquals(listOf("back", session, device, "cam", target, state, surface, "token", error, event, change), got)
    }

    @Test fun cameraAndMedia() {
        val processor = RequestProcessor { got += it.first() }
        // On an empty list the processor's first() throws, and the next line expects the tracker
        // not to be left open after that failure.
        assertThrows(NoSuchElementException::class.java) { pt(1, processor, listOf<Any>()) }
        assertFalse(processor.tracker.open)
        pt(1, processor, listOf(1))

        val callback = TakePictureRequest.Callback(Runnable::run) { got += it }
        val image = CameraController.ImageResult()
        // With a completed future, tag 6 delivers the image to the callback. With a pending future
        // it throws IllegalStateException and records nothing, so image appears only once in got.
        pt(6, CaptureRequestHandle(TakePictureRequest(callback, CompletableFuture.completedFuture(1))), image)
        assertThrows(IllegalStateException::class.java) { pt(6, CaptureRequestHandle(TakePictureRequest(callback, CompletableFuture<Int>())), image) }
        assertEquals(listOf(1, image), got)

        val closed = DeferrableSurface().apply { close() }
        val active = DeferrableSurface.activeCount.get()
        // Tag 7 on a surface that is already closed lowers the global activeCount by exactly one.
        pt(7, closed, "trace")
        assertEquals(active - 1, DeferrableSurface.activeCount.get())
        // A termination future that has failed makes tag 7 throw IllegalArgumentException.
        val broken = DeferrableSurface().apply { terminationFuture.completeExceptionally(Exception()) }
        assertThrows(IllegalArgumentException::class.java) { pt(7, broken, "trace") }

        val controller = PreviewController(Runnable::run)
        val surface = Surface(SurfaceTexture(0))
        val provider = SurfaceProvider(surface)
        // Tag 8 registers the provider's surface with the controller and maps that surface to
        // NO_CONFIG.
        pt(8, controller, provider)
        assertSame(surface, controller.surfaces[provider])
        assertSame(PreviewSurfaceSource.NO_CONFIG, controller.surfaceSource.surfaceMap[surface])

        val recorder = VideoRecorder(Runnable::run)
        val handle = VideoRecorder.RecordingHandle()
        pt(9, recorder, handle)
        assertSame(handle, recorder.recording)
        assertTrue(Encoder().also { pt(10, recorder, it) }.started)
        val media = MediaController()
        val id = PeriodSource.MediaPeriodId()
        // Tag 13 turns the android.util.Pair into a Kotlin pair in the analytics events.
        pt(13, MediaController.ControllerListener(media), android.util.Pair(2, id))
        assertEquals(listOf(2 to id), media.analytics.events)
        assertEquals(TrackSelector.TrackKey(1, 3), TrackSelector().also { pt(14, TrackSelector.TrackKey(1, 3), it) }.selection)
        val counters = Counters().apply { pendingFrames = 5 }
        // Both dispatchers are expected to record renderedFrames as 5, even though pendingFrames
        // drops from 5 to 2 between the two runs.
        pt(15, VideoEvents.Dispatcher { got += it.renderedFrames }, counters)
        counters.pendingFrames = 2
        pt(20, AudioEvents.Dispatcher { got += it.renderedFrames }, counters)
        assertEquals(listOf(1, image, 5, 5), got)
        assertEquals(2L, StatsTracker().also { pt(19, StatsTracker.Entry("k", 2), it) }.totals["k"])
    }

    @Test fun servicesAndThreads() {
        assertTrue(Shadows.shadowOf(JobInfoSchedulerService().also { pt(16, it, newInstanceOf(JobParameters::class.java)) }).isJobFinished)

        // Tag 23 runs the Runnable with priority 10 in effect, so the priority read inside it is
        // 10.
        pt(23, ThreadConfig(10, StrictMode.ThreadPolicy.LAX), Runnable { got += Process.getThreadPriority(Process.myTid()) })
        val failure = RuntimeException()
        // The exception does not escape pt: the FailureHandler stores that exact exception on the
        // executor.
        assertSame(failure, SequentialExecutor().also { pt(24, Runnable { throw failure }, SequentialExecutor.FailureHandler(it)) }.failure)
        assertEquals(listOf(10), got)

        // The count starts at 2, so reaching 0 shows that each queue counts down once, with the
        // real transport and with the empty one.
        val latch = CountDownLatch(2)
        pt(26, ReportQueue(TransportImpl(DeliveryContext("crash"))), latch)
        pt(26, ReportQueue(object : Transport<CrashReport> {}), latch)
        assertEquals(0L, latch.count)
        // The last upload is expected to be the crash context at HIGHEST priority, paired with 1.
        assertEquals(DeliveryContext("crash", Priority.HIGHEST) to 1, TransportRuntime.getInstance().uploader.uploads.last())

        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        // Tag 28 ties the Runnable to the activity, so pausing and stopping it records stop
        // exactly once.
        pt(28, controller.get(), Runnable { got += "stop" })
        controller.pause().stop()
        assertEquals(listOf(10, "stop"), got)
    }

    @Test fun firebase() {
        val appCheck = DefaultAppCheck(TokenStorage(ctx))
        val prefs = appCheck.storage.prefs.get()
        val key = "com.google.firebase.appcheck."
        // Writes the type and token under the storage prefix, runs tag 21, and returns the token
        // that is now cached.
        fun load(type: String, token: String): String? {
            prefs.edit().putString(key + "TOKEN_TYPE", type).putString(key + "APP_CHECK_TOKEN", token).commit()
            val task = TaskCompletionSource<Void>()
            pt(21, appCheck, task)
            assertTrue(task.task.isSuccessful)
            return appCheck.cachedToken?.token
        }
        // A DEFAULT token is parsed as JSON, giving the token field d. A RAW token is used as it
        // is stored.
        assertEquals("d", load("DEFAULT", """{"token":"d"}"""))
        assertEquals("r", load("RAW", "r"))
        // An unknown type keeps the cached r from the previous load and removes the stored type
        // key.
        assertEquals("r", load("OTHER", "x"))
        assertFalse(prefs.contains(key + "TOKEN_TYPE"))

        // The file is created first so that tag 27 has something to delete; the task must succeed
        // and the file must be gone afterwards.
        ctx.openOrCreateDatabase("firestore.k.db", 0, null).close()
        assertTrue(TaskCompletionSource<Void>().also { pt(27, FirebaseFirestore(ctx, "db", "k"), it) }.task.isSuccessful)
        assertFalse(ctx.getDatabasePath("firestore.k.db").exists())

        val store = DocumentStore()
        sync.SyncClient(sync.SyncEngine(store, sync.RemoteStore())).syncEngine.listen(sync.Query("q"), true)
        store.targets[2] = ListenRequest("r", 2, 7, 0, 5, 0, "t", null)
        // Target 1 with lists [a, b] and [b] leaves only a referenced and gives b a lastUsed of 1.
        // Target 2 ends with version 5, and the target cache holds the same object.
        pt(99, store, listOf(TargetChange(1, listOf("a", "b"), listOf("b"), false), TargetChange(2, listOf(), listOf(), false)))
        assertEquals(listOf("a"), store.references.byKey.map { it.key })
        assertEquals(1L, store.persistence.delegate().lastUsed["b"])
        assertEquals(5L, store.targets[2]!!.lastLimboFreeSnapshotVersion)
        assertSame(store.targets[2], store.targetCache.persisted[2])
        // A change for target 3 fails with AssertionError.
        assertThrows(AssertionError::class.java) { pt(99, store, listOf(TargetChange(3, listOf(), listOf(), false))) }
    }
}
