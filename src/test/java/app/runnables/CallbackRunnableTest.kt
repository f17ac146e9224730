package app.runnables

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.SurfaceTexture
import android.os.*
import android.speech.SpeechRecognizer
import android.view.Surface
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog

/**
 * Runs on Robolectric so that real Android objects such as Toolbar, SpeechRecognizer, MediaCodec
 * and SQLiteDatabase can be built in a JVM test.
 */
@RunWith(RobolectricTestRunner::class)
class CallbackRunnableTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Builds a fresh CallbackRunnable for each call, so repeated runs test how the target behaves,
     * not any state held in the runnable.
     */
    private fun run(target: Any, kind: Int) = CallbackRunnable(target, kind).run()

    @Test fun runsCountedSteps() {
        // The targets for the kinds that are only counted, each built with no arguments.
        val q = q_2(); val n = i0.n_2(); val d = y.h0_2.d_2(); val z = f0.z0_2(); val i = h0.i0_2(); val t = s0.t_2()
        val a = p3.m_2.a_2(); val o = o9.n_2(); val f = com.google.android.exoplayer2.source.rtsp.f_2()
        // Each target is paired with its kind and run once, so every runs field should end at
        // exactly 1.
        listOf(q to 1, n to 3, d to 4, z to 7, i to 8, t to 10, a to 19, o to 21, f to 22).forEach { run(it.first, it.second) }
        assertEquals(List(9) { 1 }, listOf(q.runs, n.runs, d.runs, z.runs, i.runs, t.runs, a.runs, o.runs, f.runs))
    }

    @Test fun runsPendingActionOnce() {
        var runs = 0
        val f = ComponentActivity.f_2().apply { b = Runnable { runs++ } }
        // The second run of kind 0 is expected not to run the Runnable again.
        run(f, 0); run(f, 0)
        assertEquals(1, runs)
    }

    @Test fun showsOverflowMenu() {
        val toolbar = Toolbar(context)
        run(toolbar, 2)
        assertTrue(toolbar.overflowShown)
    }

    @Test fun deInitsSessionAndLogs() {
        val processor = tasks.SessionProcessor()
        // Kind 5 is expected to clear initialized and log the session id 3 under the
        // ProcessingCaptureSession tag.
        run(tasks.l2_2(processor, 3), 5)
        assertFalse(processor.initialized)
        assertEquals("== deInitSession (id=3)", ShadowLog.getLogsForTag("ProcessingCaptureSession")[0].msg)
    }

    @Test fun sessionTellsItselfItFinished() {
        val session = tasks.r2_2()
        run(session, 6)
        assertSame(session, session.finished)
    }

    @Test fun runsCameraStepOnlyInState4() {
        val camera = y.z_2()
        // The first run comes before U is set to 4 and is expected to do nothing; only the second
        // run counts.
        run(y.z_2.c_2(camera), 9)
        camera.U = 4
        run(y.z_2.c_2(camera), 9)
        assertEquals(1, camera.runs)
    }

    @Test fun closesEveryEntry() {
        val entry = s0.t_2()
        // The second runnable uses a target with no entries, and the entry from the first is still
        // expected to be closed and counted exactly once.
        run(s0.w_2().apply { c = mapOf(1 to entry) }, 11)
        run(s0.w_2(), 11)
        assertTrue(entry.o && entry.runs == 1)
    }

    @Test fun completesFuture() {
        val holder = w0.y0_2()
        run(holder, 12)
        assertTrue(holder.k.isDone)
    }

    @Test fun tearsDownProcessor() {
        val processor = z0.m_2(Surface(SurfaceTexture(0))).apply { k.set(true); f = 1; c += 2 }
        // Kind 13 is expected to reset k, clear f and c, and release the Surface, so g is no
        // longer valid.
        run(processor, 13)
        assertTrue(!processor.k.get() && processor.f == null && processor.c.isEmpty() && !processor.g.isValid)
    }

    @Test fun stopsStartedEncoder() {
        // The encoder starts with z set, and kind 14 is expected to clear it, set A and finish the
        // future from a().
        val encoder = d1.u_2(android.media.MediaCodec.createEncoderByType("audio/mp4a-latm"), m0.g_2(Handler(Looper.getMainLooper()))).apply { z = true }
        run(encoder, 14)
        assertTrue(encoder.A && !encoder.z && encoder.a().isDone)
    }

    @Test fun checksFormatPublisherType() {
        run(d1.l_2(), 15)
        // Kind 15 casts its target, so a plain Any fails with ClassCastException.
        assertThrows(ClassCastException::class.java) { run(Any(), 15) }
    }

    @Test fun recreatesActivity() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        run(activity, 16)
        // Recreation is posted to the main looper, so it only takes effect after the looper is
        // idled.
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        assertNotSame(activity, controller.get())
    }

    @Test fun restoresSavedViewStateOnce() {
        val state = Bundle()
        val fragment = androidx.fragment.app.h_2().apply { d = state }
        // Kind 18 is expected to hand the saved Bundle to h0.f exactly once, then clear d.
        run(fragment, 18)
        assertSame(state, fragment.h0.f.restored)
        assertNull(fragment.d)
    }

    @Test fun startsListening() {
        val recognizer = SpeechRecognizer.createSpeechRecognizer(context)
        val intent = Intent("listen")
        run(p7.h_2(recognizer, intent), 20)
        assertSame(intent, Shadows.shadowOf(recognizer).lastRecognizerIntent)
    }

    @Test fun releasesSurfaceAndTellsListeners() {
        val view = ia.j_2().apply { z = SurfaceTexture(0); A = Surface(z) }
        val surface = view.A!!
        var told = 0
        view.a += ia.j_2.Listener { told++ }
        // The second run is expected to find the surface already released and notify no one.
        run(view, 23); run(view, 23)
        assertTrue(told == 1 && !surface.isValid && view.A == null && view.z == null)
    }

    @Test fun startsScheduler() {
        val thread = Thread {}
        run(ye.o_2(thread), 24)
        assertNotEquals(Thread.State.NEW, thread.state)
    }

    @Test fun buildsOverlaysOnce() {
        val db = SQLiteDatabase.create(null)
        // SwitchTask 24 and SwitchRunnable 19 set up the tables that the overlay step reads and
        // writes.
        SwitchTask(store.SchemaMigration(db), 24).run()
        val persistence = ye.SQLitePersistence(db)
        SwitchRunnable(ye.g1_2(db), 19).run()
        // A pending BUILD_OVERLAYS migration plus two mutations, batches 1 and 2, on the same
        // document c/d for user u.
        for (sql in listOf(
            "INSERT INTO data_migrations VALUES ('BUILD_OVERLAYS')", "INSERT INTO mutation_queues VALUES ('u')",
            "INSERT INTO document_mutations VALUES ('u', 'c/d', 1, x'01')", "INSERT INTO document_mutations VALUES ('u', 'c/d', 2, x'02')",
        )) db.execSQL(sql)
        // Kind 25 is expected to write a single overlay row built from batch 2, not batch 1, and
        // then remove the migration entry.
        run(ye.x0_2(persistence), 25)
        db.rawQuery("SELECT * FROM document_overlays", null).use {
            assertTrue(it.count == 1 && it.moveToFirst())
            assertEquals(listOf("u", "c", "d", "c", "2"), (0..4).map(it::getString))
            assertArrayEquals(byteArrayOf(2), it.getBlob(5))
        }
        assertEquals(0L, android.database.DatabaseUtils.queryNumEntries(db, "data_migrations"))
    }

    @Test fun restartsStreamFromBackoffOnly() {
        val stream = cf.a_2().apply { i = cf.i0_2.Backoff }
        // Kind 26 moves the stream from Backoff to Starting; running it again from Starting fails
        // with AssertionError.
        run(stream, 26)
        assertEquals(cf.i0_2.Starting, stream.i)
        assertThrows(AssertionError::class.java) { run(stream, 26) }
    }

    @Test fun savesQueueToPreferences() {
        val prefs = context.getSharedPreferences("q", 0)
        run(nf.d0_2(prefs, "topics", ",").apply { d += listOf("a", "b") }, 27)
        // Each queued item is written followed by the separator, so the stored text ends with a
        // trailing comma.
        assertEquals("a,b,", prefs.getString("topics", null))
    }

    @Test fun finishesStorageTaskEvenWhenItFails() {
        val task = object : com.google.firebase.storage.v() {
            override fun l() = throw IllegalStateException()
        }
        // The exception from l() reaches the caller, yet finished is still expected to be set.
        assertThrows(IllegalStateException::class.java) { run(task, 28) }
        assertTrue(task.finished)
    }

    @Test fun runsQueuedTasksUntilHalted() {
        val queue = uh.d_2()
        val ran = ArrayList<Int>()
        queue.f += listOf(vh.e_2 { ran += 1 }, vh.e_2 { queue.l = Exception() }, vh.e_2 { ran += 3 })
        // The second task assigns an exception to l; only the first task's effect is seen, and the
        // third task stays queued.
        run(queue, 17)
        assertEquals(listOf(1), ran)
        assertEquals(1, queue.f.size)
    }
}
