/*
 * Runs TaskDispatcher with an id, a target and an optional payload, then checks the target's state
 * or the shared got list. The camera helper builds a UseCaseController in a chosen state and marks
 * the given ids as attached. The info helper builds a UseCaseInfo whose class is VideoUseCase only
 * for id "v", which sends detaching down the video-specific path. Each td call runs synchronously.
 * For ids that answer through a ResultObserver, the test reads the answer from its future.
 */
package tasks

import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.os.Looper
import buffers.BufferProvider.State
import cameraimpl.*
import cameraimpl.ObservableValue.*
import capture.*
import encoder.*
import futures.ResultHolder.ResultObserver
import java.util.concurrent.*
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import recorder.*

@RunWith(RobolectricTestRunner::class)
class TaskDispatcherTest {
    private val got = ArrayList<Any?>()
    private fun td(id: Int, target: Any?, payload: Any? = null) = TaskDispatcher(id, target, payload).run()
    // The numeric state goes straight to setState; tests compare it only with values read back
    // through state.
    private fun camera(state: Int, vararg ids: String) = UseCaseController("0").apply { setState(state); ids.forEach { attachmentTable.attachments[it] = true } }
    private fun info(id: String) = UseCaseController.UseCaseInfo(id, if (id == "v") usecases.VideoUseCase::class.java else Any::class.java)

    @Test fun marksUseCaseInactive() {
        val c = camera(4, "a", "b")
        // Id 0 with payload "a" leaves only "b" among the session's use cases.
        td(0, c, "a")
        assertEquals(listOf("b"), c.captureSession.useCases)
    }

    @Test fun detachesUseCases() {
        val c = camera(4, "a", "v").apply { cameraControl.previewState.config = 1 }
        // Detaching an id that is not attached changes nothing. Detaching "v" drops it from
        // surfaceUseCases, clears previewState.config and leaves the session open.
        td(1, c, listOf(info("x")))
        assertEquals(0, c.surfaceUseCases.size)
        td(1, c, listOf(info("v")))
        assertEquals(listOf("a") to null, c.surfaceUseCases to c.cameraControl.previewState.config)
        assertTrue(c.captureSession.open)
        // When the last use case is detached, states 2, 4 and 3 end in 1, with a reopen pending
        // only for 3. States 7 and 6 end in 6. Every case leaves metering disabled and control
        // stopped.
        for ((state, end) in listOf(2 to 1, 4 to 1, 3 to 1, 7 to 6, 6 to 6)) {
            val last = camera(state, "a").apply { reopenHandler.pending = state == 3 }
            td(1, last, listOf(info("a")))
            assertEquals("$state", end, last.state)
            assertFalse(last.cameraControl.meteringState.enabled || last.cameraControl.running)
        }
    }

    @Test fun tellsWhetherUseCaseAttached() {
        val c = camera(4, "r")
        val observers = List(3) { ResultObserver() }
        // Before repeatingUseCase is set, id 2 answers false. After it is set, id 2 and the
        // StatusQuery route through id 3 both answer true.
        td(2, c, observers[0])
        c.repeatingUseCase = info("r")
        td(2, c, observers[1])
        td(3, StatusQuery(c, "r"), observers[2])
        assertEquals(listOf(false, true, true), observers.map { it.future.get() })
    }

    @Test fun handsOnToListeners() {
        val callback = SessionCallback()
        val reader = androidx.camera.core.e_2()
        val surface = surfaces.OutputSurface()
        val key = source.MediaPeriodKeyOwner.PeriodKey()
        val stats = media.Counters()
        val e = Exception()
        // Id 4 leads to onClosed on the callback, which records "closed".
        td(4, dispatch.CameraSessionOwner.SessionStateListener(callback), Shadow.newInstanceOf(CameraCaptureSessionImpl::class.java))
        td(5, reader, ImageQueue.Listener { got += it })
        td(6, consumers.ValueConsumer { got += (it as usecases.SurfaceResult).code }, android.view.Surface(android.graphics.SurfaceTexture(0)))
        td(10, surface, AtomicReference(consumers.ValueConsumer { got += (it as usecases.OutputEvent).surface }))
        td(14, mapOf(ValueStream.Listener { got += it } to 0).entries.first(), State.ACTIVE)
        td(19, playback.MediaSourceRegistry.ForwardingListener(playback.MediaSourceRegistry { i, k -> got += i to k }), android.util.Pair(1, key))
        td(20, audio.AudioListener.Dispatcher { got += it }, stats)
        td(22, drm.SessionEvents.TrackKey(2, key), drm.SessionEvents { i, k -> got += i to k })
        td(23, video.VideoListener.Dispatcher { got += it }, stats)
        td(25, legacyvideo.VideoListener.Dispatcher { got += it }, e)
        td(27, legacydrm.SessionEvents.Dispatcher(3, key), legacydrm.SessionEvents { i, k -> got += i to k })
        assertEquals(listOf("closed"), callback.got)
        // got follows call order. The 4 is the result code that id 6 gives the consumer, and the
        // key pairs carry the ids 1, 2 and 3 given to ids 19, 22 and 27.
        assertEquals(listOf(reader, 4, surface, State.ACTIVE, 1 to key, stats, 2 to key, stats, e, 3 to key), got)
    }

    @Test fun checksCaptureFinishedFirst() {
        val callback = TakePictureRequest.Callback(Runnable::run) {}
        // Id 7 throws IllegalStateException while the request's future is incomplete. Id 8 with no
        // payload throws NullPointerException.
        assertThrows(IllegalStateException::class.java) { td(7, CaptureRequestHandle(TakePictureRequest(callback, CompletableFuture<Int>()))) }
        assertThrows(NullPointerException::class.java) { td(8, callback) }
        val image = androidx.camera.core.d_2(ByteArray(1))
        td(7, CaptureRequestHandle(TakePictureRequest(TakePictureRequest.Callback(Runnable::run, { got += it }) {}, CompletableFuture.completedFuture(1))), image)
        assertEquals(listOf(image), got)
    }

    @Test fun dispatchesValueOrError() {
        val wrapper = ObserverWrapper(object : Observer {
            override fun onValue(value: Any?) { got += value }
            override fun onError(t: Throwable) { got += t }
        })
        val e = Exception()
        td(9, wrapper, LiveValueHolder(1, null))
        td(9, wrapper, LiveValueHolder(2, e))
        // A holder with an error delivers the error instead of the value. Once active is false,
        // later holders are not delivered.
        wrapper.active.set(false)
        td(9, wrapper, LiveValueHolder(3, null))
        assertEquals(listOf(1, e), got)
    }

    @Test fun startsRecording() {
        val recording = VideoRecorder.ActiveRecording(Runnable::run, "options", consumers.ValueConsumer { got += it })
        val recorder = VideoRecorder(true).apply { activeRecording = recording }
        td(11, recorder, recording)
        // Without a video encoder, id 11 only marks a pending start and starts the audio source,
        // sending no event. Once an encoder is set, it starts that encoder and sends one Start
        // event carrying the options.
        assertTrue(recorder.pendingStart && recorder.audioSource.started && got.isEmpty())
        recorder.videoEncoder = Encoder()
        td(11, recorder, recording)
        assertTrue(recorder.videoEncoder!!.started)
        assertEquals("options", (got.single() as RecordEvent.Start).options)
    }

    @Test fun acquiresInputBuffer() {
        val encoder = MediaEncoder(Runnable::run)
        val input = MediaEncoder.PendingCallback(encoder)
        val observers = List(3) { ResultObserver() }
        td(15, input, observers[0])
        // While the provider is inactive, the future fails with this message.
        assertEquals("BufferProvider is not active.", assertThrows(ExecutionException::class.java) { observers[0].future.get() }.cause!!.message)
        input.providerState = State.ACTIVE
        td(15, input, observers[1])
        td(15, input, observers[2])
        encoder.onInputBufferAvailable(7)
        observers[2].future.cancel(true)
        // The single buffer, index 7, goes to observer 1. Cancelling observer 2 is expected to
        // drop its entry, leaving pendingFutures empty.
        assertEquals(7, observers[1].future.get())
        assertTrue(input.pendingFutures.isEmpty())
    }

    @Test fun acquiresDrmSession() {
        // The reference count of 1 and a playback looper are set before acquiring. Both reference
        // types are expected to get a session holding the format and to be added to references.
        val manager = drm.SessionManager().apply { referenceCount = 1; playbackLooper = Looper.getMainLooper() }
        val format = media.TrackFormat()
        val refs = listOf(drm.SessionManager.SessionReference(manager, null), legacydrm.SessionManager.SessionReference(manager, null))
        td(21, refs[0], format)
        td(26, refs[1], format)
        assertEquals(listOf(format, format), refs.map { it.session!!.format })
        assertEquals(refs.toSet(), manager.references)
    }

    @Test fun updatesTargets() {
        val streams = StreamController()
        val old = streams.currentStream
        val callback = EncoderCallback()
        val data = EncodedData()
        val fragments = androidx.fragment.app.e_2()
        val op = androidx.fragment.app.n0_2.c_2()
        val rtsp = com.google.android.exoplayer2.source.rtsp.d_2.b_2()
        // Passing a fresh stream leaves currentStream unchanged. Passing the current stream back
        // is expected to replace it.
        td(13, streams, SurfaceStream())
        val kept = streams.currentStream
        td(13, streams, old)
        td(17, callback, data)
        td(18, fragments, op)
        td(29, rtsp, listOf("PLAY"))
        assertEquals(listOf(old, true, listOf(data), listOf(op), listOf(listOf("PLAY"))),
            listOf(kept, streams.currentStream !== old, callback.data, fragments.applied, rtsp.messages))
    }

    @Test fun sendsErrorOnChannel() {
        td(24, plugin.ErrorReporter(null), JSONObject())
        // A null sender drops the error. Otherwise notifyError is sent with the JSON as a string.
        td(24, plugin.ErrorReporter { method, args, _ -> got += method to args }, JSONObject("{\"code\":1}"))
        assertEquals(listOf("notifyError" to "{\"code\":1}"), got)
    }

    @Test fun alwaysThrows() {
        // Id 28 throws NullPointerException with only a listener as target.
        assertThrows(NullPointerException::class.java) { td(28, object : analytics.PlaybackMetrics.Listener {}) }
    }


}
