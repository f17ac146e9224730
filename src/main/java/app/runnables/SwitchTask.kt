/*
 * Wraps one of many single-object actions as a Runnable. target is the only argument, and tag
 * picks the branch in run(), which casts target to the type that branch needs and acts on it. The
 * branches cover back-press handling, camera and preview teardown, emoji font loading, media
 * source checks, reference-counted release, document store maintenance and task completion. Tag 23
 * schedules a new SwitchTask with the same tag each time it runs, so it repeats. Tags outside
 * 0..27 complete a TaskCompletionSource.
 */
package app.runnables

import android.content.Context
import android.graphics.Typeface
import android.os.HandlerThread
import android.os.Trace
import android.provider.FontsContract
import androidx.activity.ComponentActivity
import androidx.camera.core.f_2
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.emoji2.text.MetadataRepo
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import async.WorkQueue
import bridge.MethodBridge
import camera.CameraCallbacks
import camera.CameraManagerWrapper
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import emojimeta.MetadataListReader
import exo.LegacyMediaSourceState
import io.flutter.embedding.engine.renderer.FlutterRenderer
import items.NoItems
import java.nio.MappedByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import layout.LayoutInfoHolder
import player.ExoConstants
import player.PlayerHost
import playback.ResourceOwner
import preview.PreviewController
import preview.SurfaceProcessor
import registrations.Registration
import render.FrameRenderer
import source.MediaSourceState
import speech.SpeechPlugin
import store.DocumentStore
import store.GarbageCollector
import store.SchemaMigration
import surface.SurfaceCloser
import tasks.RepeatingRequest
import tasks.SessionTask
import typeface.FontFileMapper
import typeface.TypefaceCreator
import ui.TaggedTask
import ui.ViewAction
import util.ValueConsumer
import video.IndexedSupplier
import video.VideoRecorder

/**
 * target must match the type expected for tag, or the cast throws ClassCastException.
 */
class SwitchTask(val target: Any?, val tag: Int) : Runnable {
    override fun run() {
        when (tag) {
            0 -> {
                val activity = target as ComponentActivity
                // A back press that fails only because state was already saved, or because the
                // fragment host is gone, is swallowed. Any other IllegalStateException or
                // NullPointerException is rethrown. The test compares the exact message text, so
                // any other wording is rethrown.
                try {
                    ComponentActivity.`access$onBackPressed$s1027565324`(activity)
                } catch (ise: IllegalStateException) {
                    if (ise.message != "Can not perform this action after onSaveInstanceState") {
                        throw ise
                    }
                } catch (npe: NullPointerException) {
                    if (npe.message != "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference") {
                        throw npe
                    }
                }
            }
            1 -> {
                target as ViewAction
                // This path has no work to do and always fails.
                throw NullPointerException()
            }
            2 -> {
                SurfaceCloser.close((target as SessionTask).surfaces)
            }
            3 -> {
                RepeatingRequest.update(target as RepeatingRequest)
            }
            4 -> {
                (target as f_2).b()
            }
            5 -> {
                CameraCallbacks.notifyCallback((target as CameraManagerWrapper.AvailabilityCallbackWrapper).wrappedCallback)
            }
            6 -> {
                val controller = target as PreviewController
                controller.pendingRelease = true
                // pendingRelease is set before tryRelease is called, so tryRelease already sees
                // the request.
                controller.tryRelease()
            }
            7 -> {
                (target as SurfaceProcessor).release()
            }
            8 -> {
                val recorder = target as VideoRecorder
                // A retry needs the surface request kept from the earlier attempt; without one, an
                // AssertionError is thrown.
                val surfaceRequest = recorder.pendingSurfaceRequest
                    ?: throw AssertionError("surface request is required to retry initialization.")
                recorder.initialize(surfaceRequest, recorder.pendingConfig)
            }
            9 -> {
                val builder = target as FontRequestEmojiCompatConfig.b_2
                synchronized(builder.d) {
                    // If builder.h is null at the start, the branch returns without fetching
                    // anything.
                    if (builder.h == null) {
                        return
                    }
                }

                try {
                    // The fetch and every step after it run inside the try. Any throwable,
                    // including the non-OK status check below, reaches the catch.
                    val result = builder.d()
                    val statusCode = result.resultCode
                    if (statusCode == FontsContract.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
                        synchronized(builder.d) {
                        }
                    }

                    // Any status other than RESULT_CODE_OK, including RESULT_CODE_FONT_UNAVAILABLE,
                    // goes to the catch below and is reported as a failure.
                    if (statusCode != FontsContract.Columns.RESULT_CODE_OK) {
                        throw java.lang.RuntimeException("fetchFonts result is not OK. ($statusCode)")
                    }

                    // Call the open font APIs.
                    val metadataRepo = try {
                        // The two trace sections are nested, and each endSection sits in a
                        // finally. They therefore close in reverse order even when building the
                        // repo throws.
                        Trace.beginSection(
                            "EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface"
                        )
                        val typeface: Typeface? = TypefaceCreator.instance.createFromFontInfo(builder.a, arrayOf(result), Typeface.NORMAL)
                        val buffer: MappedByteBuffer? = FontFileMapper.mmap(
                            builder.a,
                            result.uri
                        )
                        // Both the typeface and the mapped buffer are required. A null in either
                        // one ends as a failure.
                        if (buffer == null || typeface == null) {
                            throw java.lang.RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            MetadataRepo(
                                typeface,
                                MetadataListReader.read(buffer)
                            )
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // Success!
                    synchronized(builder.d) {
                        // builder.h is read again under the lock. If it became null during
                        // loading, ?. skips delivery.
                        builder.h?.b(metadataRepo)
                    }
                    // builder.b() runs after both success and failure, outside the lock.
                    builder.b()
                } catch (t: Throwable) {
                    synchronized(builder.d) {
                        builder.h?.a(t)
                    }
                    builder.b()
                }
            }
            10 -> {
                val idleTimer = target as ExoConstants
                // Once idleTimeMs reaches 300000, the host's timedOut flag is set and the count is
                // reset to 0. Below that value nothing changes.
                if (idleTimer.idleTimeMs >= 300000L) {
                    (idleTimer.listener as PlayerHost.Callback).outer.timedOut = true
                    idleTimer.idleTimeMs = 0L
                }
            }
            11 -> {
                val videoFrameReleaseHelper = target as FrameRenderer
                videoFrameReleaseHelper.invalidated = true
                videoFrameReleaseHelper.refresh()
            }
            12 -> {
                val mediaSource = target as SsMediaSource
                mediaSource.z()
            }
            13 -> {
                val mediaSourceState = target as MediaSourceState
                mediaSourceState.checkPrepared()
            }
            14 -> {
                val resource = target as ResourceOwner
                // Decrements refCount and releases when it reaches 0. From 1 it becomes 0 and
                // releaser.release() runs. From 0 it becomes -1, and the throw carries -1 without
                // releasing. Counts above 1 only decrement.
                val count = resource.refCount - 1
                resource.refCount = count
                if (count <= 0) {
                    if (count < 0) {
                        throw IllegalStateException(resource.refCount.toString())
                    }
                    resource.releaser.release()
                }
            }
            15 -> {
                val ctx = target as Context
                // A core size of 0, a maximum of 1 and an unbounded queue give at most one worker
                // thread. With a zero keep-alive, that thread can end as soon as it is idle.
                val executor = ThreadPoolExecutor(
                    0, 1, 0L,
                    TimeUnit.MILLISECONDS,
                    LinkedBlockingQueue()
                )
                // The Context is passed on as TaggedTask tag 18 and runs on that single worker.
                executor.execute(TaggedTask(ctx, 18))
            }
            16 -> {
                val consumer = target as ValueConsumer<LayoutInfoHolder>
                // The consumer receives a holder built on the shared empty NoItems instance.
                consumer.accept(LayoutInfoHolder(NoItems.INSTANCE))
            }
            17 -> {
                val plugin = target as SpeechPlugin
                plugin.log("Recognizer destroy")
                // destroy() is called only when a recognizer exists. The field is then cleared, so
                // a second run only logs.
                plugin.recognizer?.destroy()
                plugin.recognizer = null
            }
            18 -> {
                (target as LegacyMediaSourceState).checkPrepared()
            }
            19 -> {
                val dashMediaSource = target as DashMediaSource
                dashMediaSource.z()
            }

            20 -> {
                (target as HandlerThread).quit()
            }
            21 -> {
                (target as Registration).remove()
            }
            22 -> {
                (target as DocumentStore).worker.start()
            }
            23 -> {
                val scheduler = target as GarbageCollector.Scheduler
                val garbageCollector = scheduler.store
                // Collection runs inside a persistence transaction named "Collect garbage", and
                // its return value is cast to GarbageCollector.Result.
                val deferred = garbageCollector.persistence.runTransaction("Collect garbage",
                    IndexedSupplier(14, garbageCollector, scheduler.outer)
                ) as GarbageCollector.Result
                // The next collection is scheduled from inside this one with the same tag, so it
                // repeats every DELAY_MS. The new handle replaces scheduler.task.
                scheduler.hasRun = true

                scheduler.task = scheduler.queue.schedule(
                    WorkQueue.TaskId.GARBAGE_COLLECTION, GarbageCollector.DELAY_MS,
                    SwitchTask(scheduler, 23)
                )
            }
            24 -> {
                (target as SchemaMigration).db.execSQL(
                    "CREATE TABLE remote_documents (path TEXT PRIMARY KEY, contents BLOB)"
                )
            }
            25 -> {
                val firebaseMessaging = target as FirebaseMessaging
                val autoInitState = firebaseMessaging.f

                // The value is read under the state's own lock. a() runs first, then d is used if
                // it is set, and otherwise the result of this$0.a.k(). Only true leads to l().
                val autoInit: Boolean = synchronized(autoInitState) {
                    autoInitState.a()
                    autoInitState.d ?: autoInitState.`this$0`.a.k()
                }
                if (autoInit) {
                    firebaseMessaging.l()
                }
            }
            26 -> {
                (target as MethodBridge.PendingCall).complete()
            }
            27 -> {
                // Only checks the renderer reference.
                target as FlutterRenderer.d_2
            }
            else -> {
                // Every tag outside 0..27 lands here and completes the task with a null result. If
                // setResult throws, the task is failed with that exception instead.
                val task = target as TaskCompletionSource<Void>
                try {
                    task.setResult(null)
                } catch (e: Exception) {
                    task.setException(e)
                }
            }
        }
    }

}
