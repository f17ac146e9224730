/*
 * Runs SwitchRunnable with a target object and an integer kind, usually one kind per test.
 * Robolectric supplies activities, the main looper, SQLite and shadows. Each test checks the state
 * left on the target or what its callbacks received, covering run counts, closing and releasing,
 * lifecycle dispatch, key files and Firestore-style state.
 */
package app.runnables

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.*
import android.view.*
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle.State
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.tasks.*
import java.io.File
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class SwitchRunnableTest {
    private fun run(target: Any, kind: Int) = SwitchRunnable(target, kind).run()

    @Test fun runsCountedSteps() {
        val m = y.m_2(); val l = f0.l1_2(); val q = w0.q0_2(); val d = androidx.media3.exoplayer.dash.DashMediaSource(); val e = app.dispatch.e1_2()
        // Kinds 3, 6, 7, 12 and 23 each leave a runs count of 1 on their own target after a single
        // run.
        listOf(m to 3, l to 6, q to 7, d to 12, e to 23).forEach { run(it.first, it.second) }
        assertEquals(List(5) { 1 }, listOf(m.runs, l.runs, q.runs, d.runs, e.runs))
    }

    @Test fun runsDefaultBackAction() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Kind 0 on a resumed activity leads to the activity finishing.
        run(activity, 0)
        assertTrue(activity.isFinishing)
    }

    @Test fun collapsesExpandedActionView() {
        val item = RoboMenuItem().apply { actionView = View(RuntimeEnvironment.getApplication()); expandActionView() }
        run(Toolbar(RuntimeEnvironment.getApplication()).apply { i0 = Toolbar.ExpandedItem(item) }, 2)
        // The second Toolbar has no expanded item, and kind 2 on it must not throw.
        run(Toolbar(RuntimeEnvironment.getApplication()), 2)
        assertFalse(item.isActionViewExpanded)
    }

    @Test fun tellsEachSessionItClosed() {
        val sessions = linkedSetOf(tasks.o2_2(), tasks.o2_2())
        run(sessions, 4)
        // Each session is expected to record itself as its only closed entry.
        assertEquals(sessions.map { listOf(it) }, sessions.map { it.c().closed })
    }

    @Test fun cancelsFuture() {
        val future = id.d_2<Any?>()
        run(future, 5)
        assertTrue(future.isCancelled)
    }

    @Test fun startsProcessor() {
        val processor = z0.m_2(Surface(android.graphics.SurfaceTexture(0)))
        run(processor, 8)
        assertTrue(processor.k.get())
    }

    @Test fun releasesCodecOnceStopped() {
        val encoder = d1.u_2(android.media.MediaCodec.createEncoderByType("audio/mp4a-latm"), m0.g_2(Handler(Looper.getMainLooper())))
        // released is checked only after kind 9, then j(), then draining the main looper's queued
        // work.
        run(encoder, 9)
        encoder.j()
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        assertTrue(encoder.released)
    }

    @Test fun sendsDelayedPauseAndStop() {
        val idle = ProcessLifecycleOwner().apply { c = false; d = false }
        val started = ProcessLifecycleOwner().apply { c = false; d = false; a = 1 }
        val resumed = ProcessLifecycleOwner().apply { c = false; d = false; a = 1; b = 1 }
        listOf(idle, started, resumed).forEach { run(it, 10) }
        // With neither a nor b set, the owner ends at CREATED with d true. With a set it ends at
        // STARTED, and with a and b set it stays at INITIALIZED, with d false in both of those
        // cases.
        assertEquals(listOf(State.CREATED, State.STARTED, State.INITIALIZED), listOf(idle, started, resumed).map { it.f.state })
        assertEquals(listOf(true, false, false), listOf(idle, started, resumed).map { it.d })
    }

    @Test fun sendsReleasedEventThenReleasesListeners() {
        val collector = k3.u_2()
        val got = ArrayList<Any>()
        collector.f.listeners += { id, event -> got.add(listOf(id, event.b)) }
        // Kind 11 sends one event to the listener, recorded as id 1028 with b equal to 10, and
        // then empties the listener list.
        run(collector, 11)
        assertEquals(listOf(listOf(1028, 10)), got)
        assertTrue(collector.f.listeners.isEmpty())
    }

    @Test fun answersRepliesAndEvents() {
        val got = ArrayList<Any?>()
        run(p7.a_2(pi.k_2.d_2 { got.add(it) }), 13)
        run(pi.d_2.a_2 { got.add("event $it") }, 25)
        run(pi.k_2.d_2 { got.add(it) }, 1)
        // Through the p7 wrapper kind 13 replies with an empty list, kind 25 passes a null event,
        // and kind 1 replies with a list that holds null.
        assertEquals(listOf(emptyList<Any?>(), "event null", listOf(null)), got)
    }

    @Test fun cancelsListening() {
        // A null recognizer and a real one are both run; the test only requires that neither run
        // throws.
        run(p7.h_2(null, android.content.Intent()), 14)
        run(p7.h_2(android.speech.SpeechRecognizer.createSpeechRecognizer(RuntimeEnvironment.getApplication()), android.content.Intent()), 14)
    }

    @Test fun endsAndUpdates() {
        val target = o9.n_2()
        run(target, 15)
        assertTrue(target.V && target.runs == 1)
    }

    @Test fun writesMarkedKeysOnce() {
        val dir = File.createTempFile("keys", "").apply { delete(); mkdir() }
        // Presets b with a Runnable and marks a with k set to v, so that the first kind 16 run has
        // keys to write.
        val keys = de.m_2.a_2(de.m_2(de.MetaDataStore(dir), "s"), false).apply { b.set(Runnable {}); a.reference.a["k"] = "v"; a.set(a.reference, true) }
        run(keys, 16)
        val file = File(dir, "s.keys")
        // The first run writes k as JSON into s.keys under the directory.
        assertEquals("v", JSONObject(file.readText()).get("k"))
        file.delete()
        // After the file is deleted, a second run writes nothing and clears b and the mark.
        run(keys, 16)
        assertTrue(keys.b.get() == null && !keys.a.isMarked && !file.exists())
    }

    @Test fun goesOfflineOnTimeout() {
        val store = we.u_2({ it.run() }, "db")
        // The store's executor runs work directly, so the OFFLINE state is visible right after run
        // returns.
        run(store, 17)
        assertTrue(store.state == we.d0_2.OFFLINE && !store.h.h)
    }

    @Test fun keepsRequestAnswer() {
        val issuer = we.o0_2(we.u_2({ it.run() }, "db")) { Tasks.forResult("answer " + it.a) }
        run(issuer, 18)
        // Kind 18 keeps one answer, built from the db name given to the store, in d.
        assertEquals(listOf("answer db"), issuer.d.values.toList())
    }

    @Test fun createsOverlayTable() {
        val db = SQLiteDatabase.create(null)
        run(ye.g1_2(db), 19)
        // The count of 3 is one document_overlays table plus two indexes on it, created by kind 19
        // on an empty in-memory database.
        assertEquals(3L, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM sqlite_master WHERE tbl_name = 'document_overlays' AND type IN ('table', 'index') AND sql IS NOT NULL", null))
    }

    @Test fun marksOpenStreamHealthy() {
        val open = cf.a_2().apply { i = cf.i0_2.Open }
        val starting = cf.a_2().apply { i = cf.i0_2.Starting }
        run(open, 20); run(starting, 20)
        // Kind 20 turns Open into Healthy, while Starting stays unchanged.
        assertEquals(listOf(cf.i0_2.Healthy, cf.i0_2.Starting), listOf(open.i, starting.i))
    }

    @Test fun rethrowsFirestoreFailures() {
        val oom = OutOfMemoryError()
        // Kind 21 rethrows wrapped: an Error comes back as OutOfMemoryError and an exception as
        // RuntimeException, each with the original as its cause.
        assertSame(oom, assertThrows(OutOfMemoryError::class.java) { run(oom, 21) }.cause)
        val error = IllegalStateException()
        assertSame(error, assertThrows(RuntimeException::class.java) { run(error, 21) }.cause)
    }

    @Test fun disables() {
        val target = hf.c_2()
        run(target, 22)
        assertFalse(target.enabled)
    }

    @Test fun completesTask() {
        val source = TaskCompletionSource<Any?>()
        run(source, 24)
        assertTrue(source.task.isSuccessful)
    }
}
