/*
 * Runs one of many deferred actions, chosen by an integer opcode, on an untyped target and
 * argument that each branch casts to the types it expects. Callers build the task with a matching
 * opcode, target and argument and hand it to an executor or handler. run then executes exactly one
 * branch. Several branches post follow-up tasks (RelayTask, PairTask, DeliveryTask, SwitchTask) to
 * other executors, so results travel onward as further tasks rather than being returned. A target
 * or argument of the wrong type fails only when run casts it, on whatever thread runs the task.
 */
package tasks

import android.content.Context
import android.graphics.Typeface
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.TotalCaptureResult
import android.media.MediaFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import androidx.profileinstaller.ProfileInstallerInitializer
import app.runnables.PairTask
import app.runnables.SwitchTask
import helpers.ErrorReporter
import jobs.DeliveryTask
import w0.f0_2
import wd.i_2
import java.util.HashSet
import java.util.Random
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

/**
 * Runnable that performs one of several deferred actions, selected by [opcode],
 * on [target] with [argument].
 */
class DispatchTask : Runnable {
    /**
     * Selects the branch in run. Values without their own branch, such as 5 or any negative
     * number, fall through to the final else branch.
     */
    val opcode: Int
    /**
     * Most branches cast this to a non-null type, so a null target throws as soon as run reaches
     * the cast.
     */
    val target: Any?
    val argument: Any?

    constructor(opcode: Int, target: Any?, argument: Any?) {
        this.opcode = opcode
        this.target = target
        this.argument = argument
    }

    /**
     * Exceptions are not caught here. Branches 19 and 23 rethrow deliberately, and other branches
     * let cast and null-check failures reach the caller of run.
     */
    override fun run() {
        when (opcode) {
            0 -> {
                val manager = target as y.m_2.b_2
                val result = argument as TotalCaptureResult?
                val actionsToRemove = HashSet<y.m_2.c_2>()
                // Every element gets a(result) called on it. Elements that return true are
                // collected and removed only after the loop, so the collection is not modified
                // while it is being iterated.
                val actions = manager.a
                for (action in actions) {
                    if (action.a(result)) {
                        actionsToRemove.add(action)
                    }
                }
                // Skips removeAll entirely when no element matched.
                if (!actionsToRemove.isEmpty()) {
                    actions.removeAll(actionsToRemove)
                }
                return
            }
            1 -> {
                val listener = target as z.g_2.c_2
                val session = argument as CameraCaptureSession?
                listener.a.onConfigured(session!!)
                return
            }
            2 -> {
                val encoder = target as z1.a_2
                val surface = argument as Surface?
                encoder.accept(f0.i_2(3, surface))
                return
            }
            3 -> {
                val processor = target as h0.x_2
                val key = argument as h0.x_2.b_2
                // Taken before the try so that both the success path and every catch block can
                // deliver to the same callback.
                val callback = key.b()
                val failure: f0.p0_2
                try {
                    val executor: m0.c_2
                    val runnable: Runnable
                    // If key.b().a is null, the output comes from processor.b and travels in a
                    // RelayTask with opcode 7. Otherwise it comes from processor.c and travels in
                    // a PairTask with opcode 6. Both are posted on the executor returned by
                    // tc.d_2.v().
                    if (key.b().a == null) {
                        val outputFrame = processor.b(key)
                        executor = tc.d_2.v()
                        runnable = RelayTask(7, callback, outputFrame)
                    } else {
                        val outputFrame = processor.c(key)
                        executor = tc.d_2.v()
                        runnable = PairTask(6, callback, outputFrame)
                    }
                    executor.execute(runnable)
                    // Returning here keeps the failure delivery at the bottom from running after a
                    // success.
                    return
                } catch (e: f0.p0_2) {
                    tc.d_2.v()
                        .execute(
                            DeliveryTask(10, callback, e)
                        )
                    return
                } catch (e: OutOfMemoryError) {
                    failure = f0.p0_2(
                        "Processing failed due to low memory.", e
                    )
                } catch (e: RuntimeException) {
                    failure = f0.p0_2(
                        "Processing failed.", e
                    )
                }
                // failure is always assigned at this point, because each catch that does not
                // return assigns it.
                tc.d_2.v()
                    .execute(
                        DeliveryTask(10, callback, failure)
                    )
                return
            }
            4 -> {
                val controller = target as h0.j0_2
                val data = argument as f0.o0_2.h_2?
                val imageToReturn = controller.f()
                imageToReturn.a()
                return
            }
            6 -> {
                val frameSource = target as z0.e_2
                val frameToReturn = argument as z0.e_2.c_2?
                val id = frameSource.t
                (frameToReturn as f0_2.c).`val$b`.b0 = id
                return
            }
            7 -> {
                val manager = target as d1.u_2.b_2
                val buffer = argument as id.d_2<*>?
                manager.c.remove(buffer)
                return
            }
            8 -> {
                val callback = target as d1.u_2.c_2
                val format = argument as MediaFormat?
                val codecReset = callback.i
                // Once callback.i is true, the format change is logged and dropped without being
                // published.
                if (codecReset) {
                    f0.w0_2.e(
                        callback.`this$0`.a, "Receives onOutputFormatChanged after codec is reset."
                    )
                    return
                }
                // Ordinals 0, 7 and 8 ignore the change, and 1 through 6 forward it. Any other
                // ordinal throws, with the state named by ErrorReporter.stateName.
                when (StateMapper.ordinal(callback.`this$0`.C)) {
                    0, 7, 8 -> {}
                    1, 2, 3, 4, 5, 6 -> {
                        val executor: Executor?
                        val formatPublisher: d1.l_2
                        // s and r are read together under the monitor of callback.this$0.b, so the
                        // executor and the publisher come from the same moment.
                        synchronized(callback.`this$0`.b) {
                            executor = callback.`this$0`.s
                            formatPublisher = callback.`this$0`.r
                        }
                        try {
                            // A null executor throws NullPointerException here, which the
                            // RejectedExecutionException handler below does not catch.
                            executor!!.execute(
                                RelayTask(16, formatPublisher, format)
                            )
                        } catch (e: RejectedExecutionException) {
                            // A rejected post is only logged, so this format change is never
                            // published.
                            f0.w0_2.c(
                                callback.`this$0`.a, "Unable to post to the supplied executor.", e
                            )
                        }
                    }
                    else -> throw IllegalStateException("Unknown state: ${
                        ErrorReporter.stateName(callback.`this$0`.C)
                    }")
                }
                return
            }
            9 -> {
                val request = target as r1.d_2.d_3
                val typeface = argument as Typeface?
                request.c(typeface)
                return
            }
            10 -> {
                val manager = target as androidx.fragment.app.n0_2
                val fragment = argument as androidx.fragment.app.n0_2.b_2
                // The fragment is removed from both b and c of the manager.
                manager.b.remove(fragment)
                manager.c.remove(fragment)
                return
            }
            11 -> {
                val manager = target as f3.p_2
                val holder = argument as f3.p_2.a_2
                val value: Int
                // d is read while holding the monitor of manager.c, and holder.a runs after the
                // lock is released, so the holder's code never runs inside it.
                synchronized(manager.c) {
                    value = manager.d
                }
                holder.a(value)
                return
            }
            12 -> {
                val dispatcher = target as l3.h_2.a_2
                val counters = argument as j3.f_2
                // counters.b() is called before the counters are handed to dispatcher.b.M.
                counters.b()
                f3.y_2.a_5
                dispatcher.b.M(counters)
                return
            }
            13 -> {
                val trackKey = target as o3.e_2.a_2
                val trackSelector = argument as o3.e_2
                // The key's a and b are passed in that order to the selector's P.
                trackSelector.P(trackKey.a, trackKey.b)
                return
            }
            // There is no explicit return here, but nothing follows the when, so run ends.
            14 -> androidx.media3.exoplayer.rtsp.d_2.b_2.a(
                target as androidx.media3.exoplayer.rtsp.d_2.b_2,
                argument as List<String>
            )

            15 -> {
                val holder = target as g4.b_2.g_2
                val resource = argument as g4.o_2?
                resource!!.a()
                return
            }
            16 -> {
                val dispatcher = target as g4.n_2.a_2
                val decoderName = argument as String?
                f3.y_2.a_5
                dispatcher.b.a(decoderName)
                return
            }
            17 -> {
                val initializer = target as ProfileInstallerInitializer
                val context = argument as Context
                val handler: Handler
                // On API 28 and above the main-looper handler comes from
                // ProfileInstallerInitializer.b_2.a. Older versions use a plain Handler. Either
                // way the task is posted to the main thread.
                handler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ProfileInstallerInitializer.b_2.a(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                val random = Random()
                // Math.max(1000, 1) is 1000, so nextInt returns 0 to 999. Adding 5000 gives a
                // delay of 5000 to 5999 ms. For example, a draw of 250 gives 5250 ms.
                val delayInMillis = (random.nextInt(Math.max(1000, 1)) + 5000).toLong()
                handler.postDelayed(
                    SwitchTask(context, 15),
                    delayInMillis
                )
                return
            }
            18 -> {
                val owner = target as h8.x_2
                val data = argument as h8.c0_2.d_2?
                owner.D -= data!!.c
                // Sets F so that a discontinuity is checked when the count reaches zero.
                if (data.d) {
                    owner.E = data.e
                    owner.F = true
                }
                if (data.f) {
                    owner.G = data.g
                }
                if (owner.D == 0) {
                    var positionDiscontinuity = false
                    val oldTimeline = owner.Z.a
                    val newTimeline = data.b.a
                    // When the old timeline's q() is false and the new one's is true, a0 and b0
                    // are reset to -1 and 0.
                    if (!oldTimeline.q() && newTimeline.q()) {
                        owner.a0 = -1
                        owner.b0 = 0L
                    }
                    if (!newTimeline.q()) {
                        val timelineChildren = (newTimeline as h8.z0_2).C
                        // Passes the size comparison to dc.b_2.u before the loop indexes owner.o
                        // with the child indices. The loop would run past the end of owner.o if it
                        // were shorter.
                        dc.b_2.u(timelineChildren.size == owner.o.size)
                        for (i in timelineChildren.indices) {
                            owner.o[i].b = timelineChildren[i]
                        }
                    }
                    // Keeps this initial value unless F is set and a discontinuity is found.
                    var discontinuityPositionUs = -9223372036854775807L
                    if (owner.F) {
                        // A discontinuity is any change in data.b.b compared with Z.b, or in
                        // data.b.d compared with Z.s.
                        if (data.b.b != owner.Z.b
                            || data.b.d != owner.Z.s
                        ) {
                            positionDiscontinuity = true
                        }
                        if (positionDiscontinuity) {
                            // In the first case, h fills period for the uid and its e is added.
                            // For example, d = 2_000_000 and e = 500_000 give 2_500_000. Otherwise
                            // data.b.d is used unchanged.
                            discontinuityPositionUs =
                                if (!newTimeline.q() && !data.b.b.a()) {
                                    val playbackInfo = data.b
                                    val mediaPeriodId = playbackInfo.b
                                    val newPeriodPositionUs = playbackInfo.d
                                    val periodUid = mediaPeriodId.a
                                    val period = owner.n
                                    newTimeline.h(periodUid, period)
                                    newPeriodPositionUs + period.e
                                } else {
                                    data.b.d
                                }
                        }
                    }
                    // Clearing F means the next batch of updates starts without a pending
                    // discontinuity check. The accumulated G and E are passed to I.
                    owner.F = false
                    owner.I(
                        data.b, 1, owner.G, false,
                        positionDiscontinuity, owner.E, discontinuityPositionUs, -1
                    )
                }
                return
            }
            19 -> {
                val internalPlayer = target as h8.c0_2
                val message = argument as h8.y0_2
                try {
                    // Acquires and releases the message's monitor before delivering it.
                    synchronized(message) {}
                    try {
                        message.a.q(
                            message.d,
                            message.e
                        )
                    } finally {
                        // message.b(true) runs even when q throws, so the message is always marked
                        // before the exception leaves.
                        message.b(true)
                    }
                    return
                } catch (e: h8.n_2) {
                    tj.y_2.T("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            20 -> {
                val dispatcher = target as j8.h_2.a_2
                val counters = argument as j3.f_2
                ga.b0_2.a
                dispatcher.b.B(counters)
                return
            }
            21 -> {
                val dataSource = argument as l8.f_2?
                val listener = target as l8.f_2.a_2
                dataSource!!.W(
                    listener.a,
                    listener.b
                )
                return
            }
            22 -> {
                ErrorReporter.check(target)
                k9.b_2.D
                throw NullPointerException()
            }
            23 -> {
                val task = target as Runnable
                val callbacks = argument as i_2.b_2
                try {
                    // A failure is first reported through this$0.p and then rethrown, so the
                    // executor still observes it. The cast to i_2.a is reached only on this
                    // failure path.
                    task.run()
                } catch (e: Exception) {
                    (callbacks as i_2.a).`this$0`.p(e)
                    throw e
                }
                return
            }
            24 -> {
                val manager = target as wd.m_2
                val action = argument as Runnable?
                val semaphore = manager.b
                try {
                    action!!.run()
                } finally {
                    // The semaphore is released and manager.a() is called even if the action
                    // throws or is null, because the action!! check sits inside the try.
                    semaphore.release()
                    manager.a()
                }
                return
            }
            25 -> {
                val sessions = target as be.n_2
                val sessionId = argument as String?
                be.n_2.t
                // The session id is passed to c with false.
                sessions.c(sessionId, false)
                return
            }
            26 -> {
                val manager = target as be.t_2
                val ex = argument as Throwable?
                val reportMetaData = manager.h
                val counter = manager.c
                reportMetaData.i(
                    "com.crashlytics.on-demand.recorded-exceptions",
                    counter.a.toString()
                )
                reportMetaData.i(
                    "com.crashlytics.on-demand.dropped-exceptions",
                    counter.b.toString()
                )
                val handler = manager.h
                val thread = Thread.currentThread()
                val settingsProvider = handler.o
                // Without a settings provider, only a warning is logged and ex is not handed on.
                if (settingsProvider == null) {
                    Log.w("FirebaseCrashlytics", "settingsProvider not set", null)
                } else {
                    handler.g(settingsProvider, thread, ex, true)
                }
                return
            }
            27 -> {
                val singleValue = argument as te.a0_2?
                val eventSink = (target as te.z_2.a_2).b.b as pi.d_2.a_2
                // success is called even when the value is null.
                eventSink.success(singleValue)
                return
            }
            28 -> {
                val owner = target as df.d_2
                val task: Runnable = argument as Runnable
                // a is released once task returns, normally or not.
                try {
                    task.run()
                } finally {
                    owner.a.release()
                }
                return
            }
            else -> {
                // This branch handles opcodes 5 and 29 and up, as well as negative opcodes. When
                // sink is null, nothing is sent.
                val handler = target as qh.a_2
                val byteArray = argument as ByteArray?
                val sink = handler.a
                if (sink != null) {
                    sink.success(byteArray)
                }
                return
            }
        }
    }
}
