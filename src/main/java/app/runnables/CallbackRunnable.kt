/*
 * Runs one deferred action: the constructor stores a target and an integer kind, and run() casts
 * the target to the type that kind expects and then acts on it. Most branches call one method on
 * the target. A few do more work inline, such as relaunching an activity, migrating stored
 * overlays, saving a joined list to shared preferences or draining a queue of pending tasks. A
 * target of the wrong type for its kind fails with a ClassCastException at the cast, and any kind
 * without its own branch falls to the last one.
 */
package app.runnables

import af.g_2

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Surface

import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.l0_2

import com.google.android.exoplayer2.source.rtsp.f_2

import app.runnables.q_2

import f0.w0_2
import f0.z0_2

import h0.i0_2

import java.lang.reflect.Method

import nf.d0_2

import w0.y0_2

import tasks.l2_2
import tasks.r2_2

import ye.c0_2
import ye.x0_2

/** Runs one of several deferred callbacks on [target], chosen by [kind]. */
class CallbackRunnable(val target: Any, val kind: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each kind fixes the target type, and the cast in each branch is the only check, so the
        // kind and the target must be paired correctly at construction.
        when (kind) {
            0 -> {
                target as ComponentActivity.f_2
                // The pending action runs at most once. It is cleared after running, so a second
                // run of this kind does nothing.
                target.b?.let {
                    it.run()
                    target.b = null
                }
            }
            1 -> {
                target as q_2
                q_2.a(target)
            }
            2 -> {
                target as Toolbar
                target.k()
            }
            3 -> (target as i0.n_2).a()
            4 -> {
                target as y.h0_2.d_2
                target.c()
            }
            5 -> {
                target as l2_2
                w0_2.a("ProcessingCaptureSession", "== deInitSession (id=" + target.l + ")")
                target.a.d()
            }
            6 -> {
                target as r2_2
                target.q(target)
            }
            7 -> (target as z0_2).q()
            8 -> (target as i0_2).c()
            9 -> {
                target as y.z_2.c_2
                // The call runs only when the outer object's U field equals 4. Any other value
                // makes this run a no-op.
                if (target.`this$0`.U == 4) {
                    target.`this$0`.A()
                }
            }
            10 -> (target as s0.t_2).d()
            11 -> {
                val entries = (target as s0.w_2).c
                // A null c means nothing happens. Otherwise each entry gets l0.n_2.a() and then
                // its own d(), and is flagged o = true afterwards.
                if (entries != null) {
                    for (entry in entries.values) {
                        l0.n_2.a()
                        entry.d()
                        entry.o = true
                    }
                }
            }
            12 -> (target as y0_2).k.b(null)
            13 -> {
                target as z0.m_2
                // The steps run in this order: clear flag k, release g, then drop f and empty c
                // under the lock on e. Code that holds e's lock therefore sees f and c change
                // together.
                target.k.set(false)
                target.g.release()
                synchronized(target.e) {
                    target.f = null
                    target.c.clear()
                }
            }
            14 -> {
                target as d1.u_2
                // A is set whether or not z holds. The stop and j() calls run only when z is true.
                target.A = true
                if (target.z) {
                    target.e.stop()
                    target.j()
                }
            }
            15 -> target as d1.l_2
            16 -> {
                target as Activity
                // An activity that is already finishing is left alone.
                if (!target.isFinishing) {
                    var recreated = true
                    val sdk = Build.VERSION.SDK_INT
                    // From API 28 (P) the platform recreate() is used directly.
                    if (sdk >= Build.VERSION_CODES.P) {
                        target.recreate()
                    } else {
                        recreated = false
                        // On API 26 and 27 (O, O_MR1) the relaunch goes through the reflected
                        // method f. On lower levels recreate() is called inside the same setup.
                        val needsRelaunchCall = sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1
                        val relaunchMethod: Method? = p1.e_2.f
                        // The reflective path needs the relaunch method when it applies, and at
                        // least one of e or d to be non-null. Otherwise recreated stays false and
                        // the plain recreate() below is used.
                        if ((!needsRelaunchCall || relaunchMethod != null) && (p1.e_2.e != null || p1.e_2.d != null)) {
                            try {
                                // If either the token or the activity thread read here is null,
                                // the reflective path is skipped and the fallback runs.
                                val token = p1.e_2.c.get(target)
                                if (token != null) {
                                    val activityThread = p1.e_2.b.get(target)
                                    if (activityThread != null) {
                                        val application = target.application
                                        val callbacks = p1.e_2.a_2(target)
                                        // The callbacks are registered before the relaunch. The
                                        // cleanup runnable built from the application and the
                                        // callbacks is posted in finally, so it is queued even
                                        // when the relaunch throws.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val mainHandler: Handler = p1.e_2.g
                                        mainHandler.post(p1.b_2(callbacks, token))
                                        try {
                                            if (needsRelaunchCall) {
                                                // Nine arguments are passed by position. A wrong
                                                // count or order makes invoke throw, and the catch
                                                // then leaves recreated false, so the fallback runs.
                                                relaunchMethod!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                                            } else {
                                                target.recreate()
                                            }
                                        } finally {
                                            mainHandler.post(p1.c_2(application, callbacks))
                                        }
                                        // This is set only after the relaunch returns normally.
                                        recreated = true
                                    }
                                }
                            } catch (e: Throwable) {
                                // Falls back to a plain recreate below.
                            }
                        }
                    }
                    if (!recreated) {
                        target.recreate()
                    }
                }
            }
            18 -> {
                target as androidx.fragment.app.h_2
                val owner: l0_2 = target.h0
                val state: Bundle? = target.d
                // The saved bundle d is handed over once and then cleared, so a later run passes
                // null.
                owner.f.b(state)
                target.d = null
            }
            19 -> (target as p3.m_2.a_2).c()
            20 -> {
                target as p7.h_2
                // Nothing happens when O is null.
                target.O?.startListening(target.P)
            }
            21 -> (target as o9.n_2).C()
            22 -> f_2.y(target as f_2)
            23 -> {
                target as ia.j_2
                val surface: Surface? = target.A
                // Listeners are told only when a surface exists. The texture and the surface are
                // released and both fields are nulled in every case, texture first.
                if (surface != null) {
                    for (listener in target.a) {
                        listener.q()
                    }
                }
                val texture: SurfaceTexture? = target.z
                texture?.release()
                surface?.release()
                target.z = null
                target.A = null
            }
            24 -> (target as ye.o_2).c.start()
            25 -> {
                target as x0_2
                // found is a one-element array so the callback built by ye.r_2 can write to it.
                // The migration body runs only if found[0] is true afterwards.
                val found = arrayOf(false)
                val persistence = target.a
                persistence.Q("SELECT migration_name FROM data_migrations").d(ye.r_2(found, 2))
                if (found[0]) {
                    // A set is used, so each uid is processed once.
                    val uids = HashSet<String>()
                    persistence.Q("SELECT DISTINCT uid FROM mutation_queues").d(ye.s_2(uids, 3))
                    for (uid in uids) {
                        val user = ue.e_2(uid)
                        val mutationQueue: c0_2 = persistence.r(user, persistence.q(user))
                        // Collects the b() keys of every batch that k() returns for this user. The
                        // documents found for those keys are then passed to a ye.h_2 built from
                        // this user's caches.
                        val keys = HashSet<Any?>()
                        for (batch in (mutationQueue as ye.w0_2).k() as ArrayList<g_2>) {
                            keys.addAll(batch.b())
                        }
                        val documentCache = persistence.o(user)
                        val overlayCache = persistence.q(user)
                        val localDocuments = persistence.f
                        ye.h_2(localDocuments, mutationQueue, documentCache, overlayCache).g(localDocuments.f(keys))
                    }
                    // The row is deleted only after every user has been handled. An exception
                    // midway skips this line and leaves the row in place.
                    persistence.P("DELETE FROM data_migrations WHERE migration_name = ?", "BUILD_OVERLAYS")
                }
            }
            26 -> {
                target as cf.a_2
                val state = target.i
                // Checks that the state was Backoff, resets it to Initial and calls g(). Then it
                // checks that d() reports the stream as started.
                tj.y_2.m0("State should still be backoff but was %s", state == cf.i0_2.Backoff, state)
                target.i = cf.i0_2.Initial
                target.g()
                tj.y_2.m0("Stream should have started", target.d())
            }
            27 -> {
                target as d0_2
                // d's lock is held while joining and committing, so the list cannot change
                // mid-write. Each item is followed by separator c: items [x, y] with c = "," store
                // "x,y," with a trailing separator.
                synchronized(target.d) {
                    val editor: SharedPreferences.Editor = target.a.edit()
                    val key = target.b
                    val builder = StringBuilder()
                    for (item in target.d) {
                        builder.append(item)
                        builder.append(target.c)
                    }
                    // commit() writes synchronously, so the value is stored before the lock is
                    // released.
                    editor.putString(key, builder.toString()).commit()
                }
            }
            28 -> {
                target as com.google.firebase.storage.v
                try {
                    target.l()
                } finally {
                    // b() runs even when l() throws.
                    target.b()
                }
            }
            else -> {
                target as uh.d_2
                // Runs queued entries from the head one at a time and removes each one only after
                // it has run. The loop stops when the queue is empty or l is non-null, so an entry
                // that sets l halts the drain right after its own removal. An entry that throws
                // stays at the head.
                while (true) {
                    val pending = target.f
                    if (pending.isEmpty() || target.l != null) {
                        return
                    }
                    pending.get(0).a.run()
                    pending.removeAt(0)
                }
            }
        }
    }
}
