/*
 * Runs TaggedTaskRunnable with a target, two operands and a tag. The run helper returns the target
 * so that its state can be checked inline. One test follows observers, encoders, streams and
 * listeners through to the values they record. The other follows tasks, channel calls, Firebase
 * app flags and Firestore writes through to their results or replies, using a direct executor
 * where the tests read results right away.
 */
package dispatch

import android.hardware.camera2.CameraCaptureSession as Session
import android.view.Surface
import android.webkit.WebView
import androidx.emoji2.text.*
import com.google.android.exoplayer2.source.rtsp.g_2
import com.google.android.gms.tasks.*
import encoder.*
import messaging.Sender
import firestoreapi.FirestoreMessages.*
import observable.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import recorder.*
import session.ExoSession.*
import statetracking.StateTracker.StateObject
import webview.*
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class TaggedTaskRunnableTest {
    private val context = RuntimeEnvironment.getApplication()
    // Runs each submitted task on the calling thread, so callbacks finish before the next
    // assertion.
    private val direct = Executor { it.run() }
    private fun <T> run(tag: Int, target: T, first: Any?, second: Any?) = target.also { TaggedTaskRunnable(it, first, second, tag).run() }

    @Test fun handsOnEvents() {
        val got = ArrayList<Any?>()
        run(0, CameraOwner.SessionStateListener(object : Session.StateCallback() {
            override fun onConfigured(session: Session) {}
            override fun onConfigureFailed(session: Session) {}
            override fun onSurfacePrepared(session: Session, surface: Surface) { got += 0 }
        }), org.robolectric.shadow.api.Shadow.newInstanceOf("android.hardware.camera2.impl.CameraCaptureSessionImpl"), Surface())
        // Tag 1 registers the observer, so setting the value to 1 afterwards reaches it.
        run(1, LiveData(), null, LiveData.Observer<Any> { got += it }).liveData.value = 1
        run(3, OutputDescription(OutputState(2)), OutputState.Observer { got += it }, direct).stateObservable.state = 3
        // The pending callback first delivers the current ACTIVE state and then INACTIVE once the
        // state changes.
        run(5, CallbackRegistry.PendingCallback(StateObject.ACTIVE), StateObservable.Observer { got += it.toString() }, direct).currentState = StateObject.INACTIVE
        // Starting from state 6, tag 4 is expected to leave the encoder at state 3 with its codec
        // flushed.
        val encoder = run(4, CallbackRegistry(android.media.MediaCodec.createEncoderByType("audio/mp4a-latm"), CallbackRegistry.SurfaceInput()).also { it.state = 6 }, listOf(1), null)
        run(6, EmojiCompatInitializer.b_2(context), object : d_2.h_2() {
            override fun a(t: Throwable) { got += t.message }
            override fun b(repo: MetadataRepo) {}
        }, Executors.newCachedThreadPool())
        val operation = androidx.fragment.app.n0_2.c_2()
        run(7, operation, operation, androidx.fragment.app.e_2.g_2())
        assertEquals(listOf(0, 1, 2, 3, "ACTIVE", "INACTIVE", "EmojiCompat font provider not available on this device.", 3, true, "\u0001", 1, 1, 1), got + listOf(encoder.state, encoder.codecFlushed,
            run(11, g_2.f_2(g_2(null), java.io.ByteArrayOutputStream()), byteArrayOf(1), null).a.toString(),
            run(8, SessionListener(SessionLog()), media.PlaybackSession(), reasons.SessionReason()).delegate.events.size,
            run(10, webrender.RenderProcessClient(), WebView(context), webrender.RenderProcess()).responsive.size,
            run(12, Sender.SenderListener(Sender()), messages.OutgoingMessage(), senderrors.SendError()).sender.failed.size))
    }

    @Test fun completesTasksAndCalls() {
        val watch = sync.QueryWatcher.Watch()
        run(13, sync.QueryWatcher(), watch, query.QueryTarget("q"))
        val called = TaskCompletionSource<Any?>()
        run(14, Callable { Tasks.forResult(7) }, direct, called)
        val replies = ArrayList<Any?>()
        run(15, channel.ChannelCall("ping", null), channel.Channel.Reply { replies += it }, plugin.PluginHost(direct) { it.method })
        val app = com.google.firebase.FirebaseApp.initializeApp(null, "ttr")
        run(16, "ttr", true, TaskCompletionSource<Any?>())
        val loaded = TaskCompletionSource<Any?>()
        run(17, pluginloader.PluginLoader(), loaded, app)
        val info = AppInfo("a", "db")
        val firestore = com.google.firebase.firestore.FirebaseFirestore(context, "db", "k")
        firestoreapi.FirestoreResolver.instances[info] = firestore
        // Worked merge: the first set gives a.b 1, a.c 2 and x 1; the merge sets a.b to 5; merging
        // only the field a.b sets 6 and ignores c 9, so the result is a.b 6, a.c 2, x 1.
        val writes = listOf(WriteOperation(2, "c/1", mapOf("a" to mapOf("b" to 1, "c" to 2), "x" to 1)), WriteOperation(2, "c/1", mapOf("a" to mapOf("b" to 5)), SetOptions(true, null)),
            WriteOperation(2, "c/1", mapOf("a" to mapOf("b" to 6, "c" to 9)), SetOptions(null, listOf(listOf("a", "b")))))
        // The writes run on their own thread, and join waits for them to finish before the
        // assertions.
        Thread { run(18, info, writes, ResultCallback { replies += it }) }.apply { start(); join() }
        run(19, info, IndexOperation.ENABLE, ResultCallback { replies += it })
        val host = webbridge.WebViewClientHost.WebViewRequestHost(WebViewClientApi(WebViewApiImpl({ _, message, _ -> replies += (message as List<*>)[0] })))
        run(20, host, WebView(context), "u")
        // The write batch and the index operation each reply with a list that holds null, and the
        // web view request adds host as the third argument's first element.
        assertEquals(listOf(2, 7, true, app, listOf("ping", listOf(null), listOf(null), host), mapOf("a" to mapOf("b" to 6, "c" to 2), "x" to 1), true), listOf(watch.request!!.targetId, called.task.result,
            app.resourceManagement.get(), (loaded.task.result as pluginloader.PluginLoader.Entry).app, replies, firestore.k.client.documents.values.first(),
            firestore.k.client.autoIndexing))
    }
}
