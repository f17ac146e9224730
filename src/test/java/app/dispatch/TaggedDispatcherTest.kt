/*
 * Robolectric tests for TaggedDispatcher, built from a target and an integer tag and then used
 * through whatever interface the test needs, such as then, accept, invoke, run, apply,
 * attachCompleter, handle or onMessage. The tag picks which behaviour runs on the target, and it
 * defaults to 0. Host-API tests use call, which unwraps the first element of the reply list. The
 * shared log collects side effects across steps, so most tests finish with one combined list
 * comparison.
 */
package app.dispatch

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.app.job.JobScheduler
import android.database.MatrixCursor
import android.graphics.*
import android.hardware.camera2.*
import android.net.http.*
import android.provider.MediaStore
import android.webkit.*
import androidx.lifecycle.*
import appcheck.*
import appcheckapi.*
import appcheckinterop.*
import authcore.*
import authinterop.*
import authplugin.*
import camera2.*
import camera2compat.*
import camera2interop.*
import cameracore.*
import camerastate.*
import capture.*
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.*
import concurrent.*
import crashreport.*
import deferred.*
import errors.*
import eventstore.*
import exoplayer.*
import extractor.*
import firebaseplugin.*
import firestoreauth.*
import imagepicker.*
import io.flutter.embedding.engine.renderer.*
import listeners.*
import localauth.LocalAuthPlugin
import mediacodec.*
import mediacommon.*
import metadata.*
import model.*
import playback.*
import scheduling.*
import storageplugin.*
import subtitle.*
import surface.*
import text.*
import transport.*
import urllauncher.*
import usecase.*
import webview.*
import java.io.*
import java.security.*
import java.security.cert.X509Certificate
import java.lang.reflect.Proxy
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class TaggedDispatcherTest {
    private val app = RuntimeEnvironment.getApplication()
    private val log = ArrayList<Any?>()
    private var got: Any? = null

    // The tag defaults to 0 for targets that need only one behaviour.
    private fun tagged(target: Any, tag: Int = 0) = TaggedDispatcher(target, tag)

    // Returns the first element of the reply list, or null if no reply was ever given. got is not
    // cleared here, so a test waiting for a late reply must clear it itself.
    private fun call(target: Any, tag: Int, vararg args: Any?): Any? {
        tagged(target, tag).onMessage(arrayListOf(*args)) { got = it }
        return (got as List<*>?)?.get(0)
    }

    @Test fun appCheckToken() {
        val prefs = app.getSharedPreferences("appcheck", 0)
        // The executor runs tasks inline, so listeners and persistence finish inside then.
        val manager = AppCheckManager({ it.run() }, prefs)
        manager.changeListeners += AppCheckClient.ChangeListener { log += "changed" }
        manager.tokenListeners += TokenListener { log += it.token }
        val token = ParsedToken("t", 1000, 400000)
        // then is expected to notify the change listener before the token listener, and to return
        // the token, which is appended too.
        log += tagged(manager).then(token).result
        // From ParsedToken("t", 1000, 400000) the refresher is expected to schedule 341000, and
        // the token text is stored under the shown preferences key.
        assertEquals(listOf("changed", "t", token, token, 341000L, "t"), log + listOf(manager.cachedToken, manager.tokenRefresher.nextRefreshMillis, prefs.getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null)))
    }

    @Test fun mediaCallbacks() {
        val out = ByteArrayOutputStream()
        val writer = SubtitleSampleWriter(DataOutputStream(out)).apply { seekTimeUs = 5 }
        // Both cue samples go through tag 13. The writer keeps 2 samples and writes 27 bytes with
        // seekTimeUs 5.
        listOf(3L, 7L).forEach { tagged(writer, 13).accept(CueSample(it, listOf("a"), 2)) }
        val error = Exception()
        // With the default tag, the error is passed to the listener, which stores it in got.
        tagged(error).accept(ErrorDispatcher.Listener { got = it })
        val seek = tagged(StreamMetadata(44100, 100000))
        // 2,000,000 µs at 44100 Hz gives 2 × 44100 = 88200. 9,000,000 µs would give 396900, but
        // the result stops at 99999, one below the second constructor value.
        assertEquals(listOf<Any?>(2, 27, error, 88200L, 99999L), listOf(writer.samples.size, out.size(), got, seek.toTargetTime(2000000), seek.toTargetTime(9000000)))
        val score = tagged(TrackFormat("audio/eac3-joc", "ec+3"))
        // A codec listing "ec+3" scores 1 and one listing only "" scores 0.
        assertEquals(listOf(1, 0), listOf("ec+3", "").map { score.getScore(CodecInfo("audio/eac3", setOf(it))) })
    }

    @Test fun playerEvents() {
        val types = arrayOf(PlayerEvents.Listener::class.java, PlaybackEvents.Listener::class.java)
        // A single proxy implements both listener interfaces and appends every call's arguments to
        // log, so the expected list follows the order of the targets.
        val listener = Proxy.newProxyInstance(javaClass.classLoader, types) { _, _, args -> log.addAll(args) }
        val targets = listOf(PlaybackState(3, true) to 8, TextCues() to 9, PlaybackSnapshot("v") to 19, MetadataBundle() to 0)
        // Each target is invoked with its own tag, which picks the listener method; the expected
        // log shows the arguments passed for each: 3 and true, the cues object, "v", and the
        // bundle.
        targets.forEach { tagged(it.first, it.second).invoke(listener) }
        assertEquals(listOf(3, true, targets[1].first, "v", targets[3].first), log)
    }

    @Test fun eventStore() {
        val store = SqliteEventStore()
        MatrixCursor(arrayOf("count", "log")).use {
            it.addRow(arrayOf<Any>(5, "log"))
            // Applying the cursor loads its single row, count 5 with "log", into the store.
            tagged(store).apply(it)
        }
        val loaded = tagged(MetricsLoader(store), 14).run() as Map<*, *>
        tagged(UploadTask(store), 15).run()
        store.pendingContexts += DeliveryContext("a")
        // One pending context "a" is expected to produce exactly one scheduled job, with backend
        // name "a" and attempt number 1.
        tagged(WorkInitializer(store, WorkScheduler(app))).run()
        val job = app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.single()
        assertEquals(listOf(listOf(5), 0, JobInfoSchedulerService::class.java.name, "a", 1),
            listOf(loaded.values.toList(), store.droppedEvents.size, job.service.className, job.extras.getString("backendName"), job.extras.getInt("attemptNumber")))
    }

    @Test fun completers() {
        // c[0] is shared by the four targets that only keep their completer, while c[1] to c[3]
        // are read back through get.
        val c = List(4) { FutureAdapter.Completer<Any?>() }
        val session = CaptureSession()
        val waiter = RepeatingRequestWaiter()
        val tracker = CaptureTracker()
        val future = ObservableFuture { 5 }
        val holder = SettableSurface.Holder()
        val control = tasks.UseCaseController.CameraControl().apply { overrides["k"] = 1 }
        // Tags come from position: each pair gets index + 1, so the session gets tag 1 and the
        // holder gets tag 7.
        val targets = listOf(session to c[0], FocusControl({ it.run() }, control) to c[1], waiter to c[0], CaptureOptionsControl({ it.run() }, control) to c[2], tracker to c[0], future to c[3], holder to c[0])
        assertEquals(
            listOf("Release[session=$session]", "cancelFocusAndMetering", "WaitForRepeatingRequestStart[$waiter]", "clearCaptureRequestOptions",
                "CaptureCompleteFuture", "nonCancellationPropagating[$future]", "SettableFuture hashCode: ${holder.hashCode()}"),
            targets.mapIndexed { i, (target, completer) -> tagged(target, i + 1).attachCompleter(completer) })
        // Running the future completes c[3] with 5, the value its block returns.
        future.run()
        val stored = listOf(session.releaseCompleter, waiter.completer, tracker.completer, holder.completer) + c.drop(1).map { it.get() }
        // Cancelling focus completes c[1] with null and disables metering. Clearing options
        // completes c[2] with null and empties the one override.
        assertEquals(List(4) { c[0] } + listOf(null, null, 5, false, 0), stored + listOf(control.meteringState.enabled, control.overrides.size))
    }

    @Test fun cameraHostApis() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics().also { shadowOf(it).set(CameraCharacteristics.SENSOR_ORIENTATION, 90) }
        val m = InstanceManager()
        val useCase = RotatableUseCase(tagged(CharacteristicsCompat(characteristics)))
        val preview = PreviewUseCase()
        // The instances get ids 0 to 5 in list order, and the calls below refer to them by those
        // ids.
        listOf(CameraHandle(CameraHandle.Info("back")), FlagState(true), AutoCloseable { log += "closed" }, ValueState(7), preview, useCase)
            .forEachIndexed { i, instance -> m.addDartCreatedInstance(i.toLong(), instance) }
        val previewApi = PreviewHostApiImpl(m, FlutterRenderer())
        val params = CameraXLibrary.CreationParams()
        // Expected replies, in order: null, "back", true, null, 7L, 0L, null, 0L. Id 2 is the
        // AutoCloseable, so closing it logs "closed".
        val replies = listOf(call(TargetRotationHostApiImpl(m), 0, 5, 3), call(InfoHostApiImpl(m), 1, 0), call(QueryHostApiImpl(m), 5, 1),
            call(ImageProxyHostApiImpl(m), 7, 2), call(ModeHostApiImpl(m), 6, 3, 1), call(ValueHostApiImpl(m), 9, 3),
            call(InstanceCreationHostApiImpl(m), 8, 9, params, 0), call(previewApi, 4, 4))
        assertEquals(listOf(null, "back", true, null, 7L, 0L, null, 0L, 180, "closed", InstanceCreationHostApiImpl.Created(params, m.getInstance(0)), true),
            replies + listOf(useCase.config.rotation, log[0], m.getInstance(9), preview.surfaceProvider is PreviewSurfaceProvider))
    }

    @Test fun liveDataObservers() {
        val m = InstanceManager()
        val data = MutableLiveData<Any?>()
        m.addDartCreatedInstance(1, data)
        // Tag 3 creates the observer under id 2, and its callback records each message it would
        // send to Dart.
        call(ObserverHostApiImpl(m) { _, message, _ -> log += message }, 3, 2)
        val owner = object : Lifecycle(), LifecycleOwner {
            override val lifecycle get() = this
            override val currentState = State.RESUMED
            // Adding an observer delivers ON_RESUME right away, so LiveData treats the observer as
            // active and passes on later values.
            override fun addObserver(observer: LifecycleObserver) = (observer as LifecycleEventObserver).onStateChanged(this, Event.ON_RESUME)
            override fun removeObserver(observer: LifecycleObserver) {}
        }
        // Tag 2 attaches observer 2 to the LiveData at id 1.
        call(LiveDataHostApiImpl(m, owner), 2, 1, 2)
        data.value = "a"
        data.value = "b"
        // Each value set afterwards arrives as a pair of the observer id 2L and the new value.
        assertEquals(listOf(listOf(2L, "a"), listOf(2L, "b")), log)
    }

    @Test fun pluginMessages() {
        assertEquals(listOf(true, app.getExternalFilesDir(null)!!.absolutePath, false),
            listOf(call(LocalAuthPlugin(app), 15), call(StoragePlugin(app), 16), call(UrlLauncher(app), 17)))
        log += call(object : AuthMessages.GeneratorHostApi {}, 10, "totp", "e1", "123")
        log.add(call(CredentialHostApiImpl(), 11, AuthMessages.CredentialInput("google.com", "tok")))
        assertEquals(listOf(SecondFactorGenerator.Assertion("totp", "e1", "123"), listOf("google.com", "tok")), log)
        FirebaseApp.initializeApp(null, "core")
        // The earlier calls left a reply in got, so it is cleared before polling for this call's
        // reply, which comes later.
        got = null
        // Sending false is expected to turn off default data collection for the "core" app.
        call(PluginHostApiImpl(), 12, "core", false)
        repeat(200) { if (got == null) Thread.sleep(5).also { ShadowLooper.idleMainLooper() } }
        assertEquals(listOf(listOf(null), false), listOf(got, FirebaseApp.getInstance("core").isDataCollectionDefaultEnabled))
    }

    @Test fun authToken() {
        val provider = AuthTokenProvider()
        provider.changeListener = ValueListener { log += it }
        val access = object : AuthAccess {
            override fun getUid() = "u1"
            override fun addIdTokenListener(listener: IdTokenListener) { log += listener }
        }
        // Handling the provider gives the AuthAccess. The expected log shows a notice of
        // AuthUser("u1"), a registered id-token listener, and tokenCounter at 1.
        tagged(provider).handle(ValueProvider { access })
        assertEquals(listOf(AuthUser("u1"), provider.idTokenListener, 1), log + provider.tokenCounter)
    }

    @Test fun firestoreAndReports() {
        val firestore = FirebaseFirestore(app, "db", "k")
        val key = DocKey("c/d")
        val lookup = tagged(l_2(key, firestore))
        val found = Doc(key, 5, mapOf())
        // A found document is expected to become the d_2 value built from the same store, key and
        // document, with both flags false.
        assertEquals(d_2(firestore, key, found, false, false), lookup.then(Tasks.forResult<Any?>(listOf(found))))
        // An invalid document fails with an AssertionError whose message names MutableDoc as the
        // unexpected type.
        val invalid = assertThrows(AssertionError::class.java) { lookup.then(Tasks.forResult<Any?>(listOf(MutableDoc.invalid(key)))) }
        assertTrue(invalid.message!!.endsWith("unexpected document type: model.MutableDoc"))
        val report = File.createTempFile("report", null)
        val sender = tagged(ReportSender(), 25)
        // Tag 25 is expected to return true and delete the report file.
        assertEquals(listOf(true, false), listOf(sender.then(Tasks.forResult<Any?>(ReportRecord("s1", report))), report.exists()))
    }

    @Test fun imagePicker() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val delegate = PickerDelegate(activity, ImageResizer(app.cacheDir))
        val gallery = Messages.SourceSpecification(Messages.SourceType.GALLERY, Messages.SourceCamera.FRONT)
        val single = Messages.GeneralOptions(false, false, null)
        call(ImagePickerPlugin(delegate), 14, gallery, null, single)
        delegate.finishWithPath("p")
        val image = File(app.cacheDir, "p.png")
        // Each round writes a fresh 40×20 PNG, sets a pending call with 10.0, null and 50, and
        // processes the file; the two rounds are expected to give different output files.
        val resized = List(2) {
            image.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            delegate.setPendingCall(Messages.ImageSelectionOptions(10.0, null, 50), null, PickResult(ArrayList()) { got = it })
            tagged(delegate).processPath(image.path)
            File(((got as List<*>)[0] as List<*>)[0] as String)
        }
        val started = shadowOf(activity).nextStartedActivityForResult
        // The source image is gone after processing, and bytes 1 to 3 of the first output read
        // "PNG". cameraDevice is expected to be 2.
        assertEquals(listOf(2342, 2, false, true, "PNG"), listOf(started.requestCode, delegate.cameraDevice, image.exists(), resized[0] != resized[1], String(resized[0].readBytes(), 1, 3)))
        // CAMERA is declared in the manifest, so the camera pick asks for that permission at
        // runtime before opening the camera.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).requestedPermissions = arrayOf(CAMERA)
        call(ImagePickerPlugin(delegate), 14, Messages.SourceSpecification(Messages.SourceType.CAMERA, null), null, single)
        // A grant result of 0, PERMISSION_GRANTED, is expected to launch ACTION_IMAGE_CAPTURE.
        delegate.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, arrayOf(CAMERA), intArrayOf(0))
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test fun webViewApis() {
        val manager = WebViewInstanceManager()
        val hosted = WebViewHost.HostedWebView(app)
        manager.addDartCreatedInstance(1, hosted)
        call(manager, 19, 1L)
        val key = KeyPairGenerator.getInstance("EC").genKeyPair().private
        val request = object : ClientCertRequest() {
            override fun getKeyTypes() = null
            override fun getPrincipals() = null
            override fun getHost() = ""
            override fun getPort() = 0
            override fun proceed(privateKey: PrivateKey?, chain: Array<X509Certificate>?) { log.add(privateKey) }
            override fun ignore() {}
            override fun cancel() {}
        }
        val view = WebView(app)
        val cookies = object : RoboCookieManager() {
            override fun setAcceptThirdPartyCookies(webview: WebView, accept: Boolean) { log.add(accept) }
        }
        val api = object : ClientCertRequestApi, CookieManagerApi, GeolocationCallbackApi, SslCertificateApi, SslDNameApi, SslErrorApi, ViewApi {}
        call(api, 20, request, key, listOf<X509Certificate>())
        call(api, 21, cookies, view, true)
        call(api, 22, GeolocationPermissions.Callback { origin, _, _ -> log.add(origin) }, "o", true, false)
        call(JavaScriptChannelApiImpl(ProxyApiRegistrar(manager)), 23, 5L, "channel")
        val certificate = SslCertificate("CN=to", "CN=by", "", "")
        // Tag 24 returns the issued-by name and tag 25 returns its common name, "by".
        log += call(api, 25, call(api, 24, certificate))
        log += call(api, 26, SslError(SslError.SSL_EXPIRED, certificate), SslErrorType.EXPIRED)
        call(api, 27, view, 3L, 4L)
        val client = WebChromeClientApiImpl.ChromeClientImpl()
        call(WebChromeClientApiImpl(), 28, client, true)
        call(WebStorageApi(ProxyApiRegistrar(manager)), 29, 6L)
        assertEquals(listOf(key, true, "o", "by", true, true, null, "channel", 3, true, true), log + listOf(shadowOf(hosted).wasDestroyCalled(),
            manager.getInstance(1), (manager.getInstance(5) as JavaScriptChannel).channelName, view.scrollX, client.onShowFileChooser(null, null, null), manager.getInstance(6) is WebStorage))
    }
}
