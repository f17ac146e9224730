/*
 * Exercises DispatchTask, which takes an operation number, a target and an optional argument, and
 * checks what the target holds once each operation has run. Each test builds its own plain objects
 * and runs one task synchronously through the run helper. Where an operation posts work to the
 * main looper, the test idles the Robolectric looper before asserting. The got list collects
 * whatever listeners receive; JUnit makes a fresh test instance per method, so the list starts
 * empty in each test. SessionCallback records configured and closed notifications by name, for
 * tests that hand a capture session to a state callback.
 */
package tasks

import android.graphics.Typeface
import android.hardware.camera2.*
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.media.*
import android.os.*
import androidx.camera.core.d_2
import androidx.fragment.app.n0_2
import androidx.profileinstaller.ProfileInstallerInitializer
import capture.*
import java.io.File
import java.util.concurrent.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadow.api.Shadow

/**
 * Records onConfigured and onClosed but ignores configure failures, so got shows which of those
 * two paths a task took.
 */
class SessionCallback : CameraCaptureSession.StateCallback() {
    val got = ArrayList<String>()
    override fun onConfigured(session: CameraCaptureSession) { got += "configured" }
    override fun onConfigureFailed(session: CameraCaptureSession) {}
    override fun onClosed(session: CameraCaptureSession) { got += "closed" }
}

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    private val got = ArrayList<Any?>()
    /**
     * arg defaults to null for operations that use only the target.
     */
    private fun run(op: Int, target: Any?, arg: Any? = null) = DispatchTask(op, target, arg).run()

    @Test fun removesDoneCaptureActions() {
        val keep = y.m_2.c_2 { false }
        val listeners = y.m_2.b_2().apply { a += listOf(keep, y.m_2.c_2 { true }) }
        // After operation 0, only the entry built with a false-returning lambda is expected to
        // remain in a.
        run(0, listeners)
        assertEquals(setOf(keep), listeners.a)
    }

    @Test fun forwardsConfiguredSession() {
        val callback = SessionCallback()
        run(1, z.g_2.c_2(callback), Shadow.newInstanceOf(CameraCaptureSessionImpl::class.java))
        assertEquals(listOf("configured"), callback.got)
    }

    @Test fun processesCapture() {
        val file = File.createTempFile("shot", ".jpg")
        // Three targets are tried: null, an existing file and a directory. Every one completes the
        // request, but only the directory is expected to end with an f0.p0_2 failure.
        for (target in listOf(null, file, file.parentFile)) {
            val request = TakePictureRequest(TakePictureRequest.Callback(Runnable::run, { got += it }) { got += it }, CompletableFuture.completedFuture(1))
            run(3, h0.x_2(), h0.x_2.b_2(CaptureRequestHandle(request, target), d_2(byteArrayOf(1))))
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            assertTrue(request.completed)
            assertEquals(target == file.parentFile, request.failure is f0.p0_2)
        }
        // The three iterations leave two entries in got. The file then holds the single byte taken
        // from the image.
        assertEquals(2, got.size)
        assertArrayEquals(byteArrayOf(1), file.readBytes())
    }

    @Test fun publishesOutputFormatByState() {
        val encoder = d1.u_2(MediaCodec.createEncoderByType("audio/mp4a-latm"), m0.g_2(Handler(Looper.getMainLooper()))).apply { s = Executor { it.run() }; C = 2 }
        val format = MediaFormat()
        // The first call sets i on the wrapper and publishes no output config; the second call,
        // without i, publishes the given format.
        run(8, d1.u_2.c_2(encoder).apply { i = true }, format)
        assertNull(encoder.r.outputConfig)
        run(8, d1.u_2.c_2(encoder), format)
        assertSame(format, encoder.r.outputConfig!!.mediaFormat())
        // With C raised from 2 to 10, the same call throws IllegalStateException, so publishing
        // depends on the value of C.
        encoder.C = 10
        assertThrows(IllegalStateException::class.java) { run(8, d1.u_2.c_2(encoder), format) }
    }

    @Test fun updatesTargets() {
        val image = d_2(ByteArray(0))
        val frame = w0.f0_2()
        val fragments = n0_2()
        val op = n0_2.b_2().also { fragments.b += it; fragments.c += it }
        val rtsp = androidx.media3.exoplayer.rtsp.d_2.b_2()
        val resource = g4.o_2()
        val events = l8.f_2()
        val sessions = be.n_2()
        // The limiter's only permit is taken up front. The asserted count of 1 shows that
        // operation 28 hands it back after running the runnable. frame.b0 ends at 8, which is the
        // 7 passed to operation 6 plus that runnable's single increment.
        val limiter = df.d_2(1).apply { a.acquire() }
        run(4, h0.j0_2(image))
        run(6, z0.e_2(7), w0.f0_2.c(frame))
        // Operation 10 is expected to remove op from both b and c, which is why their combined
        // size is asserted as 0.
        run(10, fragments, op)
        run(14, rtsp, listOf("OPTIONS"))
        run(15, g4.b_2.g_2(), resource)
        run(21, l8.f_2.a_2(2, "p"), events)
        run(25, sessions, "s1")
        run(28, limiter, Runnable { frame.b0++ })
        assertEquals(listOf(true, 8, 0, listOf(listOf("OPTIONS")), true, listOf(2 to "p"), mapOf("s1" to false), 1),
            listOf(image.closed, frame.b0, fragments.b.size + fragments.c.size, rtsp.messages, resource.released, events.events, sessions.sessions, limiter.a.availablePermits()))
    }

    @Test fun handsOnToListeners() {
        val counters = j3.f_2().apply { pendingFrames = 2 }
        run(2, z1.a_2 { got += (it as usecases.SurfaceResult).code })
        run(9, r1.d_2.d_3 { got += it }, Typeface.DEFAULT)
        run(11, f3.p_2().apply { d = 5 }, f3.p_2.a_2 { got += it })
        run(12, l3.h_2.a_2 { got += it.renderedFrames }, counters)
        run(13, o3.e_2.a_2(1, "p"), o3.e_2 { w, p -> got += w to p })
        run(16, g4.n_2.a_2 { got += it }, "decoder")
        run(20, j8.h_2.a_2 { got += it }, counters)
        val event = te.a0_2()
        run(27, te.z_2.a_2(te.z_2(pi.d_2.a_2 { got += it })), event)
        // got follows the call order. The 3 is the result code delivered by operation 2, which is
        // given no argument. The 2 is the renderedFrames value read from counters, whose
        // pendingFrames was set to 2.
        assertEquals(listOf(3, Typeface.DEFAULT, 5, 2, 1 to "p", "decoder", counters, event), got)
    }

    @Test fun schedulesProfileInstall() {
        run(17, ProfileInstallerInitializer(), RuntimeEnvironment.getApplication())
        // Operation 17 is expected to schedule a main-looper task about five seconds ahead; the
        // 5000 to 5999 window absorbs clock movement within the test.
        assertTrue(Shadows.shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis() in 5000..5999)
    }

    @Test fun appliesPlaybackInfoUpdate() {
        val child = h8.j1_2(mapOf("p" to 40L))
        val player = h8.x_2(h8.PlaybackInfo(h8.Timeline(emptyMap()), h8.MediaPeriodId("old"), 0, 0)).apply { D = 1; o += h8.x_2.d_2(h8.j1_2(emptyMap())) }
        val info = h8.PlaybackInfo(h8.z0_2(listOf(child)), h8.MediaPeriodId("p"), 100, 100)
        // The expected discontinuity of 140 is the new info's position of 100 plus the 40 stored
        // for period p in the child timeline. It is paired with the 2 set in e.
        run(18, player, h8.c0_2.d_2(info).apply { c = 1; d = true; e = 2 })
        assertSame(info, player.Z)
        assertSame(child, player.o[0].b)
        assertEquals(2 to 140L, player.discontinuity)
    }

    @Test fun deliversPlayerMessage() {
        val message = h8.y0_2({ type, payload -> got += type to payload }, 3, "x")
        run(19, h8.c0_2(), message)
        val failing = h8.y0_2({ _, _ -> throw h8.n_2("bad") }, 1, null)
        assertThrows(RuntimeException::class.java) { run(19, h8.c0_2(), failing) }
        // A throwing message is still marked processed, and its error escapes run as a
        // RuntimeException; the normal message delivers its type and payload.
        assertEquals(listOf(3 to "x", true, true), got + message.processed + failing.processed)
    }

    @Test fun alwaysThrows() {
        // Operation 22 throws NullPointerException regardless of the target.
        assertThrows(NullPointerException::class.java) { run(22, Any()) }
    }

    @Test fun reportsTaskFailure() {
        val sink = wd.i_2()
        val error = IllegalStateException()
        // Operation 23 rethrows the runnable's exception and stores that same instance in the
        // sink.
        assertSame(error, assertThrows(IllegalStateException::class.java) { run(23, Runnable { throw error }, wd.i_2.a(sink)) })
        assertSame(error, sink.failure)
    }

    @Test fun runsTasksInTurn() {
        val executor = wd.m_2 { it.run() }
        executor.execute { got += 1 }
        executor.execute { got += 2 }
        assertEquals(listOf(1, 2), got)
        // Tasks given to execute run in submission order, and afterwards the semaphore b is back
        // to one permit.
        assertEquals(1, executor.b.availablePermits())
    }

    @Test fun handlesOnDemandFatal() {
        val core = be.t_2().apply { c.a.set(2); c.b.set(1) }
        val ex = Exception()
        run(26, core, ex)
        // While h.o is unset, operation 26 only writes the two counters as strings (2 recorded, 1
        // dropped) and handles nothing. Once o is non-null, the exception reaches handled.
        assertEquals(mapOf("com.crashlytics.on-demand.recorded-exceptions" to "2", "com.crashlytics.on-demand.dropped-exceptions" to "1"), core.h.keys)
        assertTrue(core.h.handled.isEmpty())
        core.h.o = Any()
        run(26, core, ex)
        assertEquals(listOf(ex), core.h.handled)
    }

    @Test fun sendsBytesToListeningSink() {
        val handler = qh.a_2()
        run(29, handler, byteArrayOf(1))
        handler.a = pi.d_2.a_2 { got += it }
        // Operation 29 runs with no a assigned, so its byte never reaches got. Only the bytes sent
        // by operation 5 after a was assigned are received.
        run(5, handler, "b".toByteArray())
        assertArrayEquals("b".toByteArray(), got.single() as ByteArray)
    }
}
