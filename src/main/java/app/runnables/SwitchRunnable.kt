/*
 * Runs one deferred action chosen by kind against a target stored at construction, casting the
 * target to the type that kind expects. Most branches call one method on the target. Some do work
 * inline, such as moving the process lifecycle to pause and stop, copying and publishing a marked
 * map once, creating overlay tables and indexes, or rethrowing a stored error. A mismatched target
 * fails at its cast, and any kind without its own branch falls to the last one.
 */
package app.runnables

import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.exoplayer.dash.DashMediaSource

import cf.h0_2
import cf.i0_2

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import f0.l1_2

import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicMarkableReference

import m0.g_2

import n0.f_2

import app.dispatch.e1_2

import we.d0_2
import we.l0_2
import we.m0_2
import we.o0_2

import tasks.o2_2

import ye.g1_2

/** Runs one of several deferred actions on [target], chosen by [kind]. */
class SwitchRunnable(val target: Any, val kind: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> ComponentActivity.c(target as ComponentActivity)
            2 -> {
                target as Toolbar
                target.i0?.b?.collapseActionView()
            }
            3 -> (target as y.m_2).y()
            4 -> {
                // Each entry is passed to the object returned by its own c(), in the set's
                // insertion order.
                for (entry in target as LinkedHashSet<o2_2>) {
                    entry.c().m(entry)
                }
            }
            5 -> (target as id.d_2<*>).cancel(true)
            6 -> (target as l1_2).c()
            7 -> (target as w0.q0_2).q()
            8 -> (target as z0.m_2).c()
            9 -> {
                target as d1.u_2
                val future = target.a()
                val callback = d1.t_2(target)
                val executor: g_2 = target.h
                // The callback is wrapped together with the future from a() and added as a
                // listener that runs on executor h.
                future.addListener(f_2.b_2(future, callback), executor)
            }
            10 -> {
                target as ProcessLifecycleOwner
                // Pause is sent only when counter b is zero, and sending it sets c. Stop needs
                // counter a at zero and c true, whether c was set just now or left from an earlier
                // pause. Example: with b = 0 and a = 0 both events go out in order. With b = 1 and
                // a = 0, stop goes out only if c was already true.
                if (target.b == 0) {
                    target.c = true
                    target.f.f(Lifecycle.Event.ON_PAUSE)
                }
                if (target.a == 0 && target.c) {
                    target.f.f(Lifecycle.Event.ON_STOP)
                    target.d = true
                }
            }
            11 -> {
                target as k3.u_2
                val eventTime = target.o0()
                target.t0(eventTime, 1028, y.w_2(eventTime, 10))
                target.f.c()
            }
            12 -> (target as DashMediaSource).D()
            13 -> (target as p7.a_2).b.notImplemented()
            14 -> (target as p7.h_2).O?.cancel()
            15 -> {
                target as o9.n_2
                // V is set before C() runs, so C sees the new value.
                target.V = true
                target.C()
            }
            16 -> {
                target as de.m_2.a_2
                // Clears b. Then, under the target's lock, the map is copied only if the reference
                // is marked, and the mark is cleared while the same reference is kept. h is called
                // outside that lock, so each marked change is sent once.
                target.b.set(null)
                var map: Map<String, String>? = null
                synchronized(target) {
                    if (target.a.isMarked) {
                        val reference = target.a.reference
                        synchronized(reference) {
                            // The read-only snapshot is taken under the reference's lock, so later
                            // changes to reference.a do not alter what is sent.
                            map = Collections.unmodifiableMap(HashMap(reference.a))
                        }
                        val markable: AtomicMarkableReference<de.e_2> = target.a
                        markable.set(markable.reference, false)
                    }
                }
                map?.let {
                    val outer = target.`this$0`
                    outer.a.h(outer.c, it, target.c)
                }
            }
            17 -> {
                val tracker: h0_2 = (target as we.u_2).h
                // h is cleared and a() is called before g receives OFFLINE.
                tracker.h = false
                tracker.a()
                tracker.g.c(d0_2.OFFLINE)
            }
            18 -> {
                target as o0_2
                val tracker: h0_2 = target.b
                // Builds a request from tracker.d and applies c to it. An m0_2 holding the target
                // and the request is attached as the completion listener, with target.a.a as the
                // first argument.
                val request = l0_2(tracker.d)
                (target.c.apply(request) as Task<Any?>).addOnCompleteListener(target.a.a, m0_2(0, target, request))
            }
            19 -> {
                val db = (target as g1_2).a
                // The table is keyed by uid, collection path and document id, and the indexes
                // cover (uid, largest_batch_id) and (uid, collection_group). These statements have
                // no IF NOT EXISTS, so they must run only once per database.
                db.execSQL("CREATE TABLE document_overlays (uid TEXT, collection_path TEXT, document_id TEXT, collection_group TEXT, largest_batch_id INTEGER, overlay_mutation BLOB, PRIMARY KEY (uid, collection_path, document_id))")
                db.execSQL("CREATE INDEX batch_id_overlay ON document_overlays (uid, largest_batch_id)")
                db.execSQL("CREATE INDEX collection_group_overlay ON document_overlays (uid, collection_group)")
            }
            20 -> {
                target as cf.a_2
                // The state moves to Healthy only when c() returns true. Otherwise it is left
                // unchanged.
                if (target.c()) {
                    target.i = i0_2.Healthy
                }
            }
            21 -> {
                target as Throwable
                // This branch always throws. An OutOfMemoryError is rethrown as a new
                // OutOfMemoryError carrying a message with the original as its cause, and anything
                // else is wrapped in a RuntimeException.
                if (target is OutOfMemoryError) {
                    val error = OutOfMemoryError("Firestore (25.1.3) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.")
                    error.initCause(target)
                    throw error
                }
                throw RuntimeException("Internal error in Cloud Firestore (25.1.3).", target)
            }
            22 -> (target as hf.c_2).c(false)
            23 -> (target as e1_2).h()
            24 -> {
                target as TaskCompletionSource<Any?>
                // An exception from setResult is passed to setException instead.
                try {
                    target.setResult(null)
                } catch (e: Exception) {
                    target.setException(e)
                }
            }
            25 -> (target as pi.d_2.a_2).success(null)
            else -> (target as pi.k_2.d_2).success(null)
        }
    }
}
