/*
 * Robolectric tests that drive ChannelDispatcher and TaggedDispatcher with a target and a kind
 * number, then check the reply or the state left in the target. call clears got, sends its
 * arguments as one list and returns whatever the reply lambda received. settle polls for replies
 * that come later. The tests expect success replies as a one-element list and failures as a list
 * whose first entry is an exception class name or an error code.
 */
package app.bridge

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.pm.PackageManager.*
import android.database.MatrixCursor
import android.net.http.SslCertificate
import android.os.*
import android.provider.MediaStore
import android.view.View
import android.webkit.WebStorage
import androidx.camera.core.d_2
import app.dispatch.CameraApi
import app.dispatch.InstanceManager
import app.dispatch.PreviewHostApiImpl
import app.dispatch.TaggedDispatcher
import auth.*
import authplugin.*
import billing.*
import camerax.*
import com.android.billingclient.api.*
import com.google.android.gms.tasks.Task
import com.google.firebase.*
import com.google.firebase.auth.*
import com.google.firebase.firestore.*
import coreplugin.*
import deviceinfo.*
import eventsink.*
import firestorecore.*
import imagepicker.*
import io.flutter.embedding.engine.renderer.*
import java.io.*
import java.util.Date
import livedata.*
import localstore.*
import model.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import pathprovider.*
import urllauncher.*
import webview.*
import webviewflutter.ScrollPosition

@RunWith(RobolectricTestRunner::class)
class ChannelDispatcherTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The last value a reply lambda received; call resets it, and the picker test also reads it
     * after direct delegate calls.
     */
    private var got: Any? = null

    /**
     * Because got is cleared first, a call whose reply has not come yet returns null.
     */
    private fun call(target: Any?, kind: Int, vararg args: Any?): Any? {
        got = null
        ChannelDispatcher(target, kind).onMessage(arrayListOf(*args)) { got = it }
        return got
    }

    /**
     * It tries at most 200 times, sleeping 5 ms and idling the main looper between tries, which is
     * about one second, then returns silently and leaves the assertions to fail.
     */
    private fun settle(done: () -> Boolean) = repeat(200) { if (!done()) Thread.sleep(5).also { shadowOf(Looper.getMainLooper()).idle() } }

    @Test fun callbacks() {
        val log = ArrayList<Any?>()
        // Both replies are expected to receive null, not the 1 passed to complete.
        ChannelDispatcher(CameraApi.CallbackApi.Reply { log += "r$it" }, 3).complete(1)
        ChannelDispatcher(CameraApi.CallbackApi.Reply { log += "e$it" }, 0).complete(1)
        // Response code 7 is expected back as a Long, with an empty message.
        ChannelDispatcher(BillingMessages.ResultCallback { log.add(listOf(it.code, it.message)) }, 0).onBillingResult(BillingResult.newBuilder().setResponseCode(7).build())
        assertEquals(listOf("rnull", "enull", listOf(7L, "")), log)
        val target = object : EventTarget {}
        val sink = EventSink { }
        // Kinds 0 and 1 take an EventTarget and kind 2 an EventSink; kind 1 casts its argument, so
        // a sink there throws ClassCastException.
        for ((kind, event) in listOf(0 to target, 1 to target, 2 to sink)) ChannelDispatcher(null, kind).invoke(event)
        assertThrows(ClassCastException::class.java) { ChannelDispatcher(null, 1).invoke(sink) }
    }

    @Test fun firestore() {
        val client = FirestoreClient()
        val key = DocKey("c/a")
        client.documents[key] = mapOf("n" to 1)
        // Kind 0 fetches one document and kind 1 lists collection "c" by key; both return Tasks
        // that settle waits for.
        val found = ChannelDispatcher(c_2(key), 0).apply(client) as Task<*>
        val listed = ChannelDispatcher("c", 1).apply(client) as Task<*>
        settle { found.isComplete && listed.isComplete }
        assertEquals(mapOf("n" to 1), found.result)
        assertEquals(mapOf(key to mapOf("n" to 1)), listed.result)
        // The contents column holds a Java-serialized map, which kind 2 is expected to read back,
        // with the Int code 9 coming back as a Long readTime.
        val blob = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(hashMapOf("n" to 2)) }.toByteArray()
        val row = MatrixCursor(arrayOf("contents", "code")).apply { addRow(arrayOf(blob, 9)); moveToFirst() }
        val doc = ChannelDispatcher(RowDecoder(key), 2).apply(row) as Doc
        assertEquals(listOf(key, 9L, mapOf("n" to 2)), listOf(doc.key, doc.readTime, doc.data))
    }

    @Test fun camera() {
        val m = InstanceManager()
        val image = d_2(ByteArray(0))
        val released = d_2(ByteArray(0))
        val holder = StateHolder().apply { value = HolderState() }
        // Ids follow list order: image 1, the list 2, released 3, holder 4, and the holder's value
        // 5.
        listOf(image, listOf("a", "b"), released, holder, holder.value!!).forEachIndexed { i, it -> m.addDartCreatedInstance(i + 1L, it) }
        assertEquals(listOf(null), call(CloseHostApiImpl(m), 1, 1))
        assertTrue(image.closed)
        // Id 99 is not registered, so kind 1 is expected to fail with NullPointerException.
        assertEquals("NullPointerException", (call(CloseHostApiImpl(m), 1, 99) as List<*>)[0])
        assertEquals(listOf(listOf("b")), call(QueryHostApiImpl(m), 5, 2, 1L, listOf("b", "c", "a")))
        // The expected reply 5 is the id under which the holder's value was registered.
        assertEquals(listOf(5L), call(ObserverHostApiImpl(m), 9, 4))
        // Id 9 is not registered and is expected to show up as null in instance 6.
        call(CreateHostApiImpl(m), 0, 6, 1, 2, 9)
        assertEquals(listOf(image, listOf("a", "b"), null), m.getInstance(6))
        // Instance 7 is expected to hold all three arguments as Longs, whatever their input type.
        call(ConfigureHostApiImpl(m), 6, 7, 1, 2L, 3)
        assertEquals(listOf(1L, 2L, 3L), m.getInstance(7))
        call(ReleaseHostApiImpl(m), 2, 3)
        assertTrue(released.closed && m.getInstance(3) == null)
        // Releasing the list fails with ClassCastException and leaves it registered under 2.
        assertEquals(listOf("ClassCastException", listOf("a", "b")), listOf((call(ReleaseHostApiImpl(m), 2, 2) as List<*>)[0], m.getInstance(2)))
        call(DisposeHostApiImpl(m), 7, 6)
        assertNull(m.getInstance(6))
        val renderer = FlutterRenderer()
        val preview = PreviewHostApiImpl(m, renderer)
        m.addDartCreatedInstance(8, usecase.PreviewUseCase())
        // With preview use case 8 handed to TaggedDispatcher first, kind 4 without arguments is
        // expected to succeed and leave the renderer with no textures.
        TaggedDispatcher(preview, 4).onMessage(arrayListOf(8)) {}
        assertEquals(listOf(null), call(preview, 4))
        assertTrue(renderer.textures.isEmpty())
    }

    @Test fun plugins() {
        // App "cd" is initialised so that kind 10 can find its auth by name; the tenant lands in
        // field k, and the unknown name "none" fails.
        val auth = FirebaseAuth.getInstance(FirebaseApp.initializeApp(null, "cd"))
        assertEquals(listOf(null), call(object : AuthMessages.SettingsHostApi {}, 10, "cd", "tenant"))
        assertEquals("tenant", auth.k)
        assertEquals("IllegalStateException", (call(object : AuthMessages.SettingsHostApi {}, 10, "none", "t") as List<*>)[0])
        call(object : CoreMessages.HostApi {}, 11, "cd", true)
        // Kind 11 replies later, so settle waits until got is filled.
        settle { got != null }
        assertEquals(listOf(null), got)
        assertEquals(Process.myPid(), ((call(DeviceInfoPlugin(), 16) as List<*>)[0] as Map<*, *>)["pid"])
        assertEquals(listOf(app.cacheDir.path), call(PathProviderPlugin(app), 17))
        assertEquals(listOf(null), call(UrlLauncher(app), 18))
        // Kind 18 is expected to send a broadcast with action "close action".
        assertEquals("close action", shadowOf(app).broadcastIntents.last().action)
        val manager = WebViewInstanceManager().apply { addHostCreatedInstance(1, "x") }
        assertEquals(listOf(null), call(manager, 19))
        // Kind 19 is expected to drop instance 1 from the manager.
        assertNull(manager.getInstance(1))
        val cert = SslCertificate("CN=to", "CN=by", Date(), Date())
        // Kind 20 is expected to reply the certificate's issued-to name; kind 21 its dName string.
        assertEquals("CN=to", ((call(object : SslCertificateApi {}, 20, cert) as List<*>)[0] as SslCertificate.DName).dName)
        assertEquals(listOf("CN=to"), call(object : SslDNameApi {}, 21, cert.issuedTo))
        assertEquals(listOf(ScrollPosition(3, 4)), call(object : ViewApi {}, 22, View(app).apply { scrollTo(3, 4) }))
        val client = WebChromeClientProxyApi.WebChromeClientImpl()
        // Kind 23 with true makes the client answer file-chooser requests with true.
        call(object : WebChromeClientApi {}, 23, client, true)
        assertTrue(client.onShowFileChooser(null, null, null))
        assertEquals(listOf(null), call(WebStorageApi(ProxyApiRegistrar(manager)), 24, WebStorage.getInstance()))
    }

    @Test fun picker() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val delegate = PickerDelegate(activity, ImageResizer(app.cacheDir))
        val plugin = ImagePickerPlugin(delegate)
        val gallery = Messages.SourceSpecification(Messages.SourceType.GALLERY, Messages.SourceCamera.FRONT)
        val single = Messages.GeneralOptions(false, true, null)
        // The first gallery pick sends no reply yet and starts an activity for result with request
        // code 2352.
        assertNull(call(plugin, 14, gallery, null, single))
        val picking = shadowOf(activity).nextStartedActivityForResult
        assertEquals(listOf(MediaStore.ACTION_PICK_IMAGES, "video/*", 2352, 2), listOf(picking.intent.action, picking.intent.type, picking.requestCode, delegate.cameraDevice))
        // A second pick while one is pending fails with already_active.
        assertEquals("already_active", (call(plugin, 14, gallery, null, single) as List<*>)[0])
        // forwardString is expected to hand the path to the pending reply, wrapped in a list.
        ChannelDispatcher(delegate, 0).forwardString("/v")
        assertEquals(listOf(listOf("/v")), got)
        val camera = Messages.SourceSpecification(Messages.SourceType.CAMERA, null)
        call(plugin, 14, camera, null, single)
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(activity).nextStartedActivityForResult.intent.action)
        delegate.handlePath(null)
        // Once CAMERA is declared in the manifest, a camera pick asks for that permission, and a
        // denial answers camera_access_denied.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).requestedPermissions = arrayOf(CAMERA)
        assertNull(call(plugin, 14, camera, null, single))
        delegate.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, arrayOf(CAMERA), intArrayOf(PERMISSION_DENIED))
        assertEquals(listOf("camera_access_denied", "The user did not allow camera access.", null), got)
        assertNull(call(plugin, 14, camera, null, single))
        // A grant with request code 2355 is expected to launch video capture.
        delegate.onRequestPermissionsResult(2355, arrayOf(CAMERA), intArrayOf(PERMISSION_GRANTED))
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(activity).nextStartedActivityForResult.intent.action)
        // A plugin without a delegate is expected to fail with no_activity.
        assertEquals("no_activity", (call(ImagePickerPlugin(null), 14, gallery, null, single) as List<*>)[0])
    }
}
