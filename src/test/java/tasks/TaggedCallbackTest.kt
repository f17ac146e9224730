/*
 * Checks TaggedCallback, which wraps a target and an integer tag and is used through several
 * interface methods: message handling, listener calls, task continuations, cursor mapping, item
 * building and index backfill. The call helper passes a message list to handleMethodCall with a
 * reply lambda, idles the main looper, and returns whatever reply arrived, or null if none did.
 * Camera tests register objects in an InstanceManager under numeric ids and refer to them by id in
 * their messages.
 */
package tasks

import analytics.*
import android.database.MatrixCursor
import android.os.Looper
import android.view.WindowManager
import authapi.*
import camera.*
import cameracore.*
import camerastate.*
import com.google.android.gms.tasks.*
import com.google.firebase.storage.*
import crash.*
import events.*
import eventstore.*
import futures.ResultHolder.*
import geometry.*
import lazy.*
import legacyplayer.*
import localstore.*
import mediacore.*
import model.*
import mutation.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import playback.*
import relay.*
import stats.*
import surface.*
import tokens.*
import topics.*
import tracking.*
import trackselection.*

@RunWith(RobolectricTestRunner::class)
class TaggedCallbackTest {
    private fun call(api: Any, tag: Int, vararg args: Any?): Any? {
        var got: Any? = null
        TaggedCallback(api, tag).handleMethodCall(arrayListOf(*args)) { got = it }
        // Idling lets replies posted to the main looper arrive before got is read.
        shadowOf(Looper.getMainLooper()).idle()
        return got
    }

    @Test fun answersCameraMessages() {
        val store = app.dispatch.InstanceManager()
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(WindowManager::class.java)!!.defaultDisplay).setRotation(1)
        // Objects are stored under ids 2 to 6 in list order, so the camera handle is id 2 and the
        // set holding "zoom" is id 6.
        listOf(CameraHandle(CameraHandle.Info("back")), ControlHandle({ it.run() }) { "focused" }, ValueState(7), FlagState(true), setOf("zoom"))
            .forEachIndexed { i, instance -> store.addInstance(i + 2L, instance) }
        // The orientation API shares this helper, so it reads the rotation of 1 set on the default
        // display.
        val async = AsyncHostApiImpl(store, AsyncHostApiImpl.Helper(context))
        val pair = PairHostApiImpl()
        // Replies come back as one-element lists. Tag 20 stores a 640 by 480 Dimensions under id
        // 1, which getInstance reads later. Tag 27 links id 1 to 2. With a null helper, the first
        // element of the orientation reply is the exception class name. After tag 28, all four
        // manager tables are empty.
        assertEquals(listOf(listOf(null), listOf("back"), listOf("focused"), listOf(7L),
            listOf(1L), "IllegalStateException", listOf(true), listOf(null), listOf(true), 2L, Dimensions(640, 480), listOf(null), true),
            listOf(call(SizeHostApiImpl(store), 20, 1, 640, 480), call(InfoHostApiImpl(store), 21, 2), call(async, 22, 3),
                call(ValueHostApiImpl(store), 23, 4), call(OrientationHostApiImpl(async.helper), 25), (call(OrientationHostApiImpl(null), 25) as List<*>)[0],
                call(FlagHostApiImpl(store), 26, 5), call(pair, 27, 1, 2), call(QueryHostApiImpl(store), 24, 6, CameraApi.QueryRequest("zoom")),
                pair.links[1L], app.dispatch.LookupHostApiImpl(store).getInstance(1), call(ResetHandler(CameraRegistry(store)), 28),
                listOf(store.instances, store.identifiers, store.weakReferences, store.strongReferences).all { it.isEmpty() }))
    }

    @Test fun notifiesListeners() {
        val got = ArrayList<Any?>()
        val listener = object : PlayerApi.Listener, LegacyPlayer.Listener, AnalyticsObserver, StatsObserver {
            override fun onEventsDone() { got += "done" }
            override fun onValueChanged(snapshot: Any?) { got += snapshot }
            override fun onParametersChanged(params: PlaybackParams) { got += params }
            override fun onLoadingUpdate() { got += "update" }
            override fun onLoadingChanged(isLoading: Boolean) { got += isLoading }
            override fun onStateInfoChanged(stateInfo: Any?) { got += stateInfo }
        }
        val params = PlaybackParams()
        // bindTo produces the first entry, "done", before the loop runs.
        TaggedCallback(null, 0).bindTo(listener, FlagBits())
        // The tag selects the listener method. Tag 3 passes the session's snapshot, tag 4 the
        // params, tag 5 an update, tag 10 the flag true and tag 11 the state "ready". Tag 9 with a
        // null target adds nothing.
        for ((target, tag) in listOf(PlayerState.Session(PlayerState("snap")) to 3, params to 4, null to 5,
                PlaybackStatus(true) to 10, LegacyPlayerImpl("ready") to 11, null to 9)) TaggedCallback(target, tag).invoke(listener)
        val error = Exception()
        TaggedCallback(error, 0).accept(TrackEvents.TrackKey { got += it })
        // dispatchEmpty replies with a list holding one null.
        TaggedCallback(ResultReply { got += it }, 0).dispatchEmpty(null)
        assertEquals(listOf("done", "snap", params, "update", true, "ready", error, listOf(null)), got)
    }

    @Test fun handsOnComponentsAndHandlers() {
        val proxy = NativeComponentProxy()
        val native = object : NativeComponent {}
        // With tag 14, the supplied component is stored in the proxy. With tag 0 on a tracker, the
        // provider is recorded and the tracker's "listener" is registered with the source.
        TaggedCallback(proxy, 14).onComponentReady { native }
        val registered = ArrayList<Any?>()
        val source = TokenSource { registered += it }
        val tracker = TokenTracker("listener")
        TaggedCallback(tracker, 0).onComponentReady { source }
        val handler = EventHandler {}
        val inactive = DeferredEventSource(InactiveEventSource())
        val live = DeferredEventSource { registered += it }
        // The inactive source keeps the handler pending, while the live one registers it at once
        // and keeps nothing pending.
        for (deferred in listOf(inactive, live)) TaggedCallback(deferred, 0).addListener(handler)
        assertEquals(listOf(native, source, listOf("listener", handler), listOf(handler), emptyList<Any>()),
            listOf(proxy.component.get(), tracker.provider, registered, inactive.pendingHandlers, live.pendingHandlers))
    }

    @Test fun completesTasks() {
        val queue = TopicQueue()
        assertTrue(TaggedCallback("news", 0).then(queue).isSuccessful)
        val error = Exception()
        val copied = listOf(Tasks.forResult("r"), Tasks.forException<Any>(error)).map {
            // Tag 17 copies each finished task's result or exception into its completion source.
            TaskCompletionSource<Any?>().apply { TaggedCallback(this, 17).then(it) }.task
        }
        val task = v().also { w_2.c.tasks += it }
        TaggedCallback(task, 0).d(OnFailureListener { assertSame(error, it) }, v.a_2(error))
        val controller = SessionController { it.run() }.apply { pendingConfig = "cfg" }
        val observer = ResultObserver()
        val surface = SurfaceHandle()
        assertEquals(listOf(setOf("news"), "r", error, false, "updateSessionConfigAsync", "DeferrableSurface-close($surface)"),
            listOf(queue.subscribed, copied[0].result, copied[1].exception, task in w_2.c.tasks,
                TaggedCallback(controller, 0).execute(observer), TaggedCallback(surface, 1).execute(observer)))
        assertEquals(listOf(true, "cfg", observer), listOf(observer.future.isDone, controller.sessionConfig, surface.closeObserver))
        val stored = mutableMapOf(1L to 0L, 2L to System.currentTimeMillis())
        // Entry 1 is stamped 0 and entry 2 now, so with 1000 as the limit only entry 1 is removed.
        // currentState then returns 1.
        assertEquals(listOf(1, setOf(2L)), listOf(TaggedCallback(StoreMaintenance(stored, 1000), 0).currentState(), stored.keys))
    }

    @Test fun mapsRowsAndTracks() {
        val cursor = MatrixCursor(arrayOf("id", "name", "value"))
        listOf(listOf(1L, "a", "b"), listOf(1L, "c", "d"), listOf(2L, "e", "f")).forEach(cursor::addRow)
        val rows = HashMap<Any?, Any?>()
        // Rows are grouped by the id column, so both rows with id 1 fall into one set.
        TaggedCallback(rows, 0).apply(cursor)
        val entry = EventDatabase::Entry
        assertEquals(mapOf(1L to setOf(entry("a", "b"), entry("c", "d")), 2L to setOf(entry("e", "f"))), rows)
        // Two tracks with support values 4 and 3 give one audio candidate per track, each carrying
        // its index and support.
        val items = TaggedCallback(TrackPicker.Settings(), 0).buildItems(2, TrackBundle(2), intArrayOf(4, 3))
        assertEquals(listOf(0 to 4, 1 to 3), items.map { (it as TrackPicker.AudioCandidate).trackIndex to it.support })
    }

    @Test fun backfillsIndex() {
        // Each document's data maps n to its own time, so merged entries can be traced back.
        val doc = { path: String, time: Long -> MutableDoc(DocKey(path), time, mapOf("n" to time)) }
        val store = IndexStore("a", "b")
        val view = DocumentsView(RemoteDocuments(doc("a/1", 1), doc("a/2", 2), doc("b/1", 3)),
            OverlayStore(PendingOverlay(DocKey("a/1"), PatchChange(mapOf("p" to true)), 5), PendingOverlay(DocKey("b/2"), Change(mapOf()), 6)))
        // The backfill is run with limit 4 and returns 4. Four entries result, one for each key,
        // including b/2, which exists only as an overlay. Collection a's offset points at a/2, its
        // newest document at time 2, with 5 being the batch of a/1's overlay. a/1 merges n=1 with
        // the patched p=true.
        assertEquals(listOf(4, ReadOffset(2, DocKey("a/2"), 5), mapOf("n" to 1L, "p" to true), 4),
            listOf(TaggedCallback(IndexBackfillTask(LazyRef { store }, LazyRef { view }, 4), 0).get(), store.getOffset("a"),
                store.entries[DocKey("a/1")], store.entries.size))
    }
}
