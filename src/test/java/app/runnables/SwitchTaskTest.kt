/*
 * Runs SwitchTask with a target and an integer tag, mostly one tag per call, across camera, media,
 * font, plugin, thread and store targets. The tests check state flags, file contents and the order
 * of values recorded in got. A few tags depend on work finishing later or on repeated calls, so
 * the tests poll, join threads or call the task again to check what happens on the second or third
 * run.
 */
package app.runnables

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.HandlerThread
import android.speech.SpeechRecognizer
import androidx.activity.ComponentActivity
import androidx.emoji2.text.*
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import bridge.MethodBridge
import camera.CameraManagerWrapper
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import io.flutter.embedding.engine.renderer.FlutterRenderer
import java.io.File
import java.nio.ByteBuffer
import layout.LayoutInfoHolder
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowDisplay
import player.*
import playback.ResourceOwner
import preview.*
import registrations.Registration
import render.FrameRenderer
import source.MediaSourceState
import speech.SpeechPlugin
import store.*
import surface.DeferrableSurface
import tasks.*
import ui.ViewAction
import util.ValueConsumer
import video.VideoRecorder

/**
 * onBackPressed does nothing here, so when tag 0 leaves the activity finishing, that cannot come
 * from the activity's own back handling.
 */
class BackOverridingActivity : ComponentActivity() {
    override fun onBackPressed() {}
}

@RunWith(RobolectricTestRunner::class)
class SwitchTaskTest {
    private val got = ArrayList<Any?>()
    private val ctx = RuntimeEnvironment.getApplication()

    private fun st(target: Any?, tag: Int) = SwitchTask(target, tag).run()

    @Test fun cameraAndMedia() {
        val activity = Robolectric.buildActivity(BackOverridingActivity::class.java).setup().get()
        st(activity, 0)
        assertTrue(activity.isFinishing)
        // Tag 1 on a bare ViewAction throws NullPointerException.
        assertThrows(NullPointerException::class.java) { st(ViewAction(), 1) }
        // Tag 2 completes the termination future of each surface in the session's list.
        assertTrue(DeferrableSurface().also { st(SessionTask(listOf(it)), 2) }.terminationFuture.isDone)
        st(RepeatingRequest { got += "issued" }, 3)
        st(androidx.camera.core.f_2 { got += "b" }, 4)
        st(CameraManagerWrapper.AvailabilityCallbackWrapper(object : CameraManager.AvailabilityCallback() {
            override fun onCameraAccessPrioritiesChanged() { got += "priorities" }
        }), 5)
        assertTrue(PreviewController(Runnable::run).also { st(it, 6) }.released)
        assertTrue(SurfaceProcessor().also { st(it, 7) }.released)
        val recorder = VideoRecorder(Runnable::run).apply { pendingSurfaceRequest = "request"; pendingConfig = "config" }
        st(recorder, 8)
        assertEquals("request" to "config", recorder.initialized)
        // A second tag 8 run on the same recorder fails with AssertionError.
        assertThrows(AssertionError::class.java) { st(recorder, 8) }
        // The profileInstalled marker may appear only later, so the test polls up to 100 times at
        // 20 ms, about 2 s in all.
        st(ctx, 15)
        val profile = File(ctx.codeCacheDir, "profileInstalled")
        repeat(100) { if (!profile.exists()) Thread.sleep(20) }
        assertTrue(profile.exists())
        val host = PlayerHost()
        val idle = ExoConstants(PlayerHost.Callback(host)).apply { idleTimeMs = 300_000 }
        // Tag 10 with 300000 ms of idle time set makes the host time out and resets idleTimeMs to
        // 0.
        st(idle, 10)
        assertTrue(host.timedOut)
        assertEquals(0L, idle.idleTimeMs)
        // 16666666 ns is one frame at 60 frames per second, the value expected from the default
        // shadow display.
        assertEquals(16_666_666L, FrameRenderer(ShadowDisplay.getDefaultDisplay()).also { st(it, 11) }.frameDurationNs)
        val manifest = File.createTempFile("manifest", ".xml").apply { writeText("<m/>") }.toURI().toString()
        assertEquals("<m/>", SsMediaSource(manifest).also { st(it, 12) }.manifest)
        // Tags 12 and 19 each read the manifest text from the file URI into their source.
        assertEquals("<m/>", DashMediaSource(manifest).also { st(it, 19) }.manifest)
        // Tags 13 and 18 each mark a source whose seek map has an unset time as prepared.
        for (tag in listOf(13, 18)) assertTrue(MediaSourceState().apply { seekMap = seeking.TimeSource.UnsetTime(0) }.also { st(it, tag) }.prepared)
        // With a refCount of 2, two tag 14 runs succeed and record released once, and the third
        // run throws IllegalStateException.
        val owner = ResourceOwner { got += "released" }.apply { refCount = 2 }
        st(owner, 14)
        st(owner, 14)
        assertThrows(IllegalStateException::class.java) { st(owner, 14) }
        st(ValueConsumer<LayoutInfoHolder> { got.add(it.displayFeatures) }, 16)
        assertEquals(listOf("issued", "b", "priorities", "released", listOf<Any>()), got)
    }

    @Test fun loadsEmojiFont() {
        val font = File.createTempFile("emoji", ".ttf").apply { writeBytes(ByteBuffer.allocate(32).putInt(0x10000).putShort(1).putShort(0).putInt(0).put("meta".toByteArray()).putInt(0).putInt(28).putInt(4).array()) }
        // The written font file is expected to give a meta entry at 28 until 32. The missing file
        // is expected to give the fetchFonts error message.
        for (file in listOf(font, File("missing"))) {
            st(FontRequestEmojiCompatConfig.b_2(ctx, Uri.fromFile(file)).apply {
                h = object : d_2.h_2() {
                    override fun a(t: Throwable) { got += t.message }
                    override fun b(repo: MetadataRepo) { got += repo.metadataList }
                }
            }, 9)
        }
        assertEquals(listOf(mapOf("meta" to (28 until 32)), "fetchFonts result is not OK. (1)"), got)
    }

    @Test fun pluginsAndStore() {
        val recognizer = SpeechRecognizer.createSpeechRecognizer(ctx)
        val plugin = SpeechPlugin(recognizer)
        // Tag 17 destroys the recognizer and clears the plugin's reference to it.
        st(plugin, 17)
        assertNull(plugin.recognizer)
        assertTrue(Shadows.shadowOf(recognizer).isDestroyed)
        val thread = HandlerThread("worker").apply { start() }
        // Tag 20 must make the started thread exit within the 2 s join.
        st(thread, 20)
        thread.join(2000)
        assertFalse(thread.isAlive)
        st(Registration { got += "removed" }, 21)
        st(MethodBridge.PendingCall("answer") { got += it }, 26)
        st(FlutterRenderer.d_2(), 27)
        assertEquals(listOf("removed", "answer"), got)

        val store = DocumentStore()
        // Tag 22 leaves a task on the worker. Tag 23 runs it, replaces it with a new task, and
        // clears the orphaned key from lastUsed.
        st(store, 22)
        val first = store.worker.task
        assertNotNull(first)
        store.persistence.delegate().touch("orphan")
        st(store.worker, 23)
        assertTrue(store.worker.hasRun && store.worker.task !== first)
        assertTrue(store.persistence.delegate().lastUsed.isEmpty())
        val db = SQLiteDatabase.create(null)
        // Tag 24 on an empty database leaves an empty remote_documents table.
        st(SchemaMigration(db), 24)
        assertEquals(0L, DatabaseUtils.queryNumEntries(db, "remote_documents"))

        assertTrue(FirebaseMessaging(ctx, FirebaseMessaging.App(true)).also { st(it, 25) }.syncStarted)
        assertTrue(TaskCompletionSource<Void>().also { st(it, 28) }.task.isSuccessful)
    }
}
