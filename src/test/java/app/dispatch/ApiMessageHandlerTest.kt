/*
 * Robolectric tests that build an ApiMessageHandler from a target object and an integer id, then
 * use it as a message handler, a callback, a billing listener or a matcher, depending on which
 * method the test calls. Most tests pass argument lists through onMessage and check two things:
 * the reply stored in got, and the side effects on the target or on shared instance managers.
 * Successful replies are lists, mostly one element long. In the error cases checked here, the
 * first element is an exception class name. Work that finishes later is awaited with settle, which
 * polls got while draining the main looper.
 */
package app.dispatch

import android.app.*
import android.net.http.*
import android.os.*
import android.util.*
import android.view.*
import android.webkit.*
import android.widget.*
import androidx.fragment.app.*
import authcore.*
import authcoreimpl.*
import camera.*
import camera2.*
import com.android.billingclient.api.*
import com.google.firebase.*
import com.google.firebase.auth.*
import deviceinfo.*
import firebaseauth.*
import firebasecore.*
import futures.*
import localauth.*
import localauth.AuthMessages.AuthResult.*
import lookup.*
import media.*
import pathprovider.*
import preferences.*
import purchases.*
import settings.*
import support.*
import videoplayer.*
import webview.*
import java.util.Date
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class ApiMessageHandlerTest {
    // The Robolectric application, used as the Context for views, preferences, assets and system
    // services.
    private val app = RuntimeEnvironment.getApplication()
    // Holds the most recent reply; only the helpers and a few tests clear it, so a test that reads
    // it must know whether an earlier reply is still there.
    private var got: Any? = null

    // Clears got, spreads args into an ArrayList for onMessage and returns got at once, so this
    // holds a reply only when the target answers before onMessage returns; slower targets leave it
    // null and need settle.
    private fun call(target: Any, id: Int, vararg args: Any?): Any? {
        got = null
        ApiMessageHandler(target, id).onMessage(arrayListOf(*args)) { got = it }
        return got
    }

    private fun settle(): Any? {
        // Up to 200 rounds of a 5 ms sleep plus a main-looper idle, about one second in total;
        // once got is set the remaining rounds do nothing, and a timeout simply returns null.
        repeat(200) { if (got == null) Thread.sleep(5).also { shadowOf(Looper.getMainLooper()).idle() } }
        return got
    }

    // Each handler here is used through a different callback interface, and every one of them
    // records into the shared log.
    @Test fun callbacks() {
        val log = ArrayList<Any?>()
        // With a class array as target, matches accepts an instance of a listed class and rejects
        // a plain View, which is a superclass of TextView but not listed.
        assertTrue(ApiMessageHandler(arrayOf(TextView::class.java), 0).matches(TextView(app)))
        assertFalse(ApiMessageHandler(arrayOf(TextView::class.java), 0).matches(View(app)))
        // A null result is logged as the text "null" by the elvis operator, so the first log entry
        // proves the reply was delivered even though its value was null.
        ApiMessageHandler(CameraApi.CallbackApi.Reply { log += it ?: "null" }, 0).onResult(5)
        // The assertion below shows the BillingResult reaching the callback as a map with
        // responseCode 7 and debugMessage "owned".
        ApiMessageHandler(PurchaseApi.Result { log += it }, 0).onBillingResult(BillingResult.newBuilder().setResponseCode(7).setDebugMessage("owned").build())
        // The executor runs each task inline, so the exposure change is applied before the next
        // line.
        val control = ExposureControl { it.run() }
        val completion = FutureBridge.Completion()
        log += ApiMessageHandler(control, 3).setExposureCompensationIndex(completion)
        // The assertion that follows expects exactly the three earlier entries, so this invoke
        // adds nothing to the list.
        ApiMessageHandler(log, 0).invoke(null)
        assertEquals(listOf("null", mapOf("responseCode" to 7, "debugMessage" to "owned"), "setExposureCompensationIndex[3]"), log)
        assertEquals(listOf(3, 3), listOf(completion.get(), control.exposureCompensationIndex))
    }

    // Instances 1 to 3 are registered under caller-chosen ids first, because the host APIs look up
    // their arguments by id.
    @Test fun cameraHostApis() {
        val m = InstanceManager()
        val use = AnalysisUseCase(setOf(1))
        var closed = false
        m.addDartCreatedInstance(1, CameraInfoWrapper(CameraInfoWrapper(CameraInfoImpl(ExposureState(Range(-12, 12))))))
        m.addDartCreatedInstance(2, use)
        m.addDartCreatedInstance(3, AutoCloseable { closed = true })
        // Message id 0 builds a MeteringPoint from x 0.1, y 0.2, size 0.3 and the camera info at
        // id 1, and stores it under the new id 9.
        assertEquals(listOf(null), call(MeteringPointHostApiImpl(m), 0, 9, 0.1, 0.2, 0.3, 1))
        assertEquals(MeteringPointHostApiImpl.MeteringPoint(0.1, 0.2, 0.3, m.getInstance(1)), m.getInstance(9))
        assertEquals(listOf(use), call(LookupHostApiImpl(m), 1, 2))
        // A second argument of 0 leaves the use case running and 1 pauses it, as the two
        // assertions that follow show.
        call(ImageAnalysisHostApiImpl(m), 2, 2, 0)
        assertFalse(use.paused)
        assertEquals(listOf(null), call(ImageAnalysisHostApiImpl(m), 2, 2, 1))
        assertTrue(use.paused)
        // Id 8 is not registered; the failure comes back as a reply whose first element is
        // "NullPointerException" instead of being thrown to the test.
        assertEquals("NullPointerException", (call(ImageAnalysisHostApiImpl(m), 2, 8, 1) as List<*>)[0])
        assertEquals(listOf(null), call(OptionsHostApiImpl(m), 3, 4, listOf("a")))
        assertEquals(listOf("a"), m.getInstance(4))
        // The reply is the lower bound of the Range(-12, 12) as a Long.
        assertEquals(listOf(-12L), call(ExposureHostApiImpl(m), 4, 1))
        // Closing the proxy at id 3 runs the AutoCloseable, which sets closed.
        assertEquals(listOf(null), call(ImageProxyHostApiImpl(m), 5, 3))
        assertTrue(closed)
        assertEquals(listOf("OK"), call(SystemServicesHostApiImpl(app), 6, "android", "ok"))
    }

    @Test fun firebaseCalls() {
        // Initialising the named app replies later, so settle waits for the reply, which is the
        // app name.
        call(FirebaseCorePlugin(), 10, "app", CoreMessages.FirebaseOptionsMessage())
        assertEquals(listOf("app"), settle())
        val user = FirebaseUser(FirebaseApp.getInstance("app"))
        val assertion = object : FactorAssertion {}
        MultiFactorStore.assertions["a"] = assertion
        // No current user is set yet, so enrolment replies with "NoUserException" as the first
        // element.
        assertEquals("NoUserException", (call(Any(), 9, FirebaseAuthMessages.AuthApp("app"), "a", "phone") as List<*>)[0])
        FirebaseAuth.getInstance(FirebaseApp.getInstance("app")).currentUser = user
        // With a user set, the assertion stored under "a" is expected to be enrolled under the
        // factor name "phone".
        call(Any(), 9, FirebaseAuthMessages.AuthApp("app"), "a", "phone")
        assertEquals(listOf(null), settle())
        assertSame(assertion, user.enrolledFactors["phone"])
        call(Any(), 8, "app")
        assertTrue((settle() as List<*>)[0] is String)
    }

    // The guards are checked in order: no activity, an activity that is not a FragmentActivity,
    // unavailable biometrics, then an authentication already running.
    @Test fun authenticate() {
        val plugin = LocalAuthPlugin(app)
        val args = arrayOf(AuthMessages.AuthOptions(false), AuthMessages.AuthStrings("why", "Sign in", "Cancel"))
        fun result() = (call(plugin, 15, *args) as List<*>)[0]
        assertEquals(ERROR_NO_ACTIVITY, result())
        plugin.activity = Activity()
        assertEquals(ERROR_NOT_FRAGMENT_ACTIVITY, result())
        val shown = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        plugin.activity = shown.get()
        val biometrics = Shadow.extract<ShadowBiometricManager>(plugin.biometricManager)
        biometrics.setCanAuthenticate(false)
        assertEquals(ERROR_NOT_AVAILABLE, result())
        biometrics.setCanAuthenticate(true)
        // The first call starts a prompt and sends no reply yet, so the next identical call meets
        // the in-progress flag.
        call(plugin, 15, *args)
        assertEquals(ERROR_ALREADY_IN_PROGRESS, result())
        // Cleared so that settle waits for the prompt's own reply instead of returning the earlier
        // in-progress error.
        got = null
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertEquals(listOf(SUCCESS), settle())
        assertFalse(plugin.authInProgress.get())
        val other = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        plugin.activity = other.get()
        call(plugin, 15, *args)
        val helper = plugin.authHelper as AuthenticationHelper
        // Destroying an activity that is no longer the current one sends no reply; destroying the
        // current one ends the pending prompt with FAILURE.
        shown.destroy()
        assertNull(got)
        other.destroy()
        assertEquals(listOf(FAILURE), got)
        got = null
        // After that failure, a cancel error from the helper sends no second reply, and the prompt
        // and in-progress flag stay cleared.
        helper.onAuthenticationError(android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_CANCELED, "")
        assertNull(got)
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
        assertFalse(plugin.authInProgress.get())
    }

    @Test fun pluginCalls() {
        val action = "android.settings.LOCATION_SOURCE_SETTINGS"
        // Passing the settings action with true is expected to start an activity with that action,
        // which the shadow application records.
        assertEquals(listOf(null), call(SettingsPlugin.HostApiHandler(app), 12, action, true))
        assertEquals(action, shadowOf(app).nextStartedActivity.action)
        assertEquals(Process.myPid(), ((call(DeviceInfoPlugin(), 13) as List<*>)[0] as Map<*, *>)["pid"])
        // The reply is one element: the list of all external cache directory paths.
        assertEquals(listOf(app.externalCacheDirs.map { it.absolutePath }), call(PathProviderPlugin(app), 16))
        val prefs = app.getSharedPreferences("p", 0)
        assertEquals(listOf(true), call(PreferencesPlugin(prefs), 17, "k", 5L))
        assertEquals(5L, prefs.getLong("k", 0))
        assertEquals(listOf("v"), call(LookupPlugin(mapOf("k" to "v")), 18, "k"))
        val engine = PlaybackEngine()
        // A volume of 1.5 is sent to player 1, and the engine ends up at 1f.
        assertEquals(listOf(null), call(VideoPlayerPlugin().apply { players[1L] = VideoPlayer(engine) }, 19, 1L, 1.5))
        assertEquals(1f, engine.volume)
    }

    @Test fun webViewCalls() {
        val log = ArrayList<String>()
        val manager = WebViewInstanceManager()
        // Id 20 registers the CookieManager singleton under id 4 and keeps a strong reference to
        // it in the manager.
        assertEquals(listOf(null), call(CookieApiImpl(ProxyApiRegistrar(manager)), 20, 4L))
        assertSame(CookieManager.getInstance(), manager.strongInstances[4L])
        call(log, 21, WebChromeClient.CustomViewCallback { log += "hidden" })
        assertEquals(listOf(app.assets.list("")!!.toList()), call(log, 22, FlutterAssetManager(app.assets), ""))
        call(log, 23, object : HttpAuthHandler() { override fun cancel() { log += "cancel" } })
        call(log, 24, object : PermissionRequest() {
            override fun getOrigin() = null
            override fun getResources() = null
            override fun grant(resources: Array<String>) {}
            override fun deny() { log += "deny" }
        })
        val cert = SslCertificate("OU=unit", "CN=by", Date(1000), Date(2000))
        // The reply is the certificate's not-before date in milliseconds, 1000.
        assertEquals(listOf(1000L), call(log, 25, cert))
        // Id 26 takes the issued-to name and replies with its unit, "unit".
        assertEquals(listOf("unit"), call(log, 26, cert.issuedTo))
        call(log, 27, object : SslErrorHandler() { override fun proceed() { log += "proceed" } })
        val client = WebChromeClientProxyApi.WebChromeClientImpl()
        // Passing true makes the client's onShowFileChooser return true, which the last assertion
        // checks.
        call(log, 28, client, true)
        assertEquals(listOf("hidden", "cancel", "deny", "proceed"), log)
        assertTrue(client.onShowFileChooser(null, null, null))
    }
}
