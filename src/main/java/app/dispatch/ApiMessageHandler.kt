/*
 * Routes calls arriving on platform message channels to host-side objects: each instance pairs a
 * target with an integer apiId, and onMessage switches on apiId to cast both the incoming argument
 * list and the target to the types that branch expects. Most branches answer at once: the result
 * goes at index 0 of a fresh list, or, if the call throws, the list is replaced by that library's
 * wrapError list, and reply is sent once. The Firebase, settings and local authentication branches
 * instead pass the reply to a callback object that answers later, when a task or prompt completes.
 * The other interface methods reuse the same target field for view matching, camera and billing
 * callbacks and exposure compensation, and each one relies on target having the type it casts to.
 */
package app.dispatch

import android.app.Activity
import android.hardware.biometrics.BiometricManager
import android.net.http.SslCertificate
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.android.billingclient.api.BillingResult
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin

import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

import authcore.SessionContinuation
import authcoreimpl.SessionSourceImpl
import biometric.AuthPrompt
import camera.AnalysisUseCase
import camera2.CameraInfoImpl
import camera2.CameraInfoWrapper
import channel.MessageChannel
import channel.MessageReply
import common.AppLogger
import deviceinfo.DeviceInfoMessages
import deviceinfo.DeviceInfoPlugin
import errors.NoUserException
import events.ListenerRegistry
import firebaseauth.CompletionListener
import firebaseauth.EnrollReply
import firebaseauth.FirebaseAuthMessages
import firebaseauth.MultiFactorStore
import firebaseauth.ReplyListener
import firebaseauth.SessionReply
import firebasecore.CoreMessages
import firebasecore.FirebaseCorePlugin
import futures.FutureBridge
import localauth.AuthMessages
import localauth.AuthReply
import localauth.AuthenticationHelper
import localauth.LocalAuthPlugin
import lookup.LookupMessages
import lookup.LookupPlugin
import pathprovider.PathProviderMessages
import pathprovider.PathProviderPlugin
import preferences.PreferencesMessages
import preferences.PreferencesPlugin
import purchases.PurchaseApi
import purchases.Translator
import settings.SettingsMessages
import settings.SettingsPlugin
import settings.SettingsReply
import support.DispatchingCallback
import support.DispatchingRunnable
import support.ExposureControl
import support.ExposureRunnable
import util.Assertions
import videoplayer.VideoPlayerMessages
import videoplayer.VideoPlayerPlugin
import views.ViewLookup
import webview.AssetManagerApi
import webview.CookieApi
import webview.CookieApiImpl
import webview.CustomViewCallbackApi
import webview.DNameApi
import webview.FlutterAssetManager
import webview.HttpAuthHandlerApi
import webview.PermissionRequestApi
import webview.SslCertificateApi
import webview.SslErrorHandlerApi
import webview.WebChromeClientApi
import webview.WebChromeClientProxyApi

/**
 * Shared callback object; [apiId] selects which channel call or callback it serves and
 * [target] holds the object that call is forwarded to.
 */
class ApiMessageHandler(
    @JvmField val target: Any,
    @JvmField val apiId: Int,
) : MessageChannel.MessageHandler<Any?>, MessageChannel.ResultListener, ViewLookup.ViewPredicate,
    FutureBridge.Attacher, ListenerRegistry.Event {
    /**
     * Here target must be an array of Class objects. The view matches if it is an instance of at
     * least one of them.
     */
    override fun matches(view: View): Boolean {
        // If target is not an array, this cast throws ClassCastException.
        val targetClasses = target as Array<*>

        // With an empty array, any returns false, so no view matches. Each element is cast to
        // Class, so a non-Class element throws.
        return targetClasses.any { clazz ->
            (clazz as Class<*>).isInstance(view)
        }
    }

    /**
     * The result argument is ignored. The stored reply is always completed with null.
     */
    override fun onResult(result: Any?) {
        (target as CameraApi.CallbackApi.Reply).reply(null)
    }

    /**
     * Converts the billing library result into the channel's own type and reports it as a success.
     * Nothing here reports an error.
     */
    fun onBillingResult(result: BillingResult) {
        // Here target must be the pending PurchaseApi.Result for this call.
        val callback = target as PurchaseApi.Result
        callback.success(Translator.fromBillingResult(result))
    }

    /**
     * Here apiId is reused as the exposure compensation index, not as a branch selector.
     */
    override fun setExposureCompensationIndex(completion: FutureBridge.Completion): Any? {
        // The control supplies both the executor and the object the runnable works on.
        val control = target as ExposureControl
        // For example, a handler built with apiId 3 schedules index 3.
        val index = apiId
        // The runnable receives the completion object. This method returns before the executor
        // runs the runnable.
        control.executor.execute(ExposureRunnable(index, control, completion))
        // Returns a text label such as "setExposureCompensationIndex[3]" for apiId 3.
        return "setExposureCompensationIndex[$index]"
    }

    /**
     * In every branch, message is cast to the list or object shape that branch expects. Most casts
     * happen before the try block, so an argument of the wrong type throws out of this method
     * instead of coming back as a wrapped error.
     */
    override fun onMessage(message: Any?, reply: MessageReply) {
        // Any apiId not matched below, including 7, 11 and 14, falls into the else branch.
        when (apiId) {
            // Creates a metering point from the id, x, y, size and camera info id sent in the
            // message.
            0 -> {
                // Each branch casts the interface type first, then casts again to the concrete
                // implementation before calling it.
                val api = target as CameraApi.MeteringPointHostApi
                // ret is declared var because the catch block replaces it with the error list.
                var ret = ArrayList<Any?>()
                val args = message as ArrayList<*>
                // Integer ids are read as Number because the channel can decode them as Int or
                // Long. toLong normalises both, and null stays null.
                val inputArg = args[0] as Number?
                val xArg = args[1] as Double?
                val yArg = args[2] as Double?
                val sizeArg = args[3] as Double?
                val cameraInfoIdArg = args[4] as Number?

                try {
                    (api as MeteringPointHostApiImpl).create(
                        inputArg?.toLong(),
                        xArg,
                        yArg,
                        sizeArg,
                        cameraInfoIdArg?.toLong()
                    )
                    // The success reply is a single null at index 0.
                    ret.add(0, null)
                } catch (exception: Throwable) {
                    // Any Throwable, including casts inside the try, becomes the wrapError list
                    // instead of a success list.
                    ret = CameraApi.wrapError(exception)
                }
                reply.reply(ret)
            }
            // Looks up an object by id through getInstance and returns it as the reply value.
            1 -> {
                val api = target as CameraApi.LookupHostApi
                var ret = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val inputArg = args[0] as Number?

                try {
                    // Whatever getInstance returns, null included, is sent back as it is.
                    val result = (api as LookupHostApiImpl)
                        .getInstance(inputArg?.toLong())
                    ret.add(0, result)
                } catch (exception: Throwable) {
                    ret = CameraApi.wrapError(exception)
                }
                reply.reply(ret)
            }
            // Looks up an analysis use case by id and calls pausePlayerCallback only when
            // isCodecSupported accepts the group index.
            2 -> {
                val api = target as CameraApi.ImageAnalysisHostApi
                var ret = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val inputArg = args[0] as Number?
                val groupIndexArg = args[1] as Number?

                try {
                    // A null id stays null, and the instanceManager lookup receives it as null.
                    val convertedInput = inputArg?.toLong()
                    // A null group index reaches the !! below, which throws inside try and is
                    // wrapped.
                    val convertedGroupIndex = groupIndexArg?.toLong()
                    // A missing instance gives null here. requireNonNull then throws, and the
                    // client gets the wrapped error.
                    val useCase = (api as ImageAnalysisHostApiImpl).instanceManager
                        .getInstance(convertedInput) as AnalysisUseCase?
                    Objects.requireNonNull(useCase)
                    // The Long is narrowed to Int. Values outside the Int range wrap around.
                    if (useCase!!.isCodecSupported(convertedGroupIndex!!.toInt())) {
                        // When isCodecSupported returns false, this call is skipped but the reply
                        // is still a success.
                        useCase.pausePlayerCallback()
                    }
                    // Both paths through the check reply with null.
                    ret.add(0, null)
                } catch (exception: Throwable) {
                    ret = CameraApi.wrapError(exception)
                }
                reply.reply(ret)
            }
            // Creates an options object from the id and a raw list. The list is passed on
            // unchanged, and a null list is allowed.
            3 -> {
                val api = target as CameraApi.OptionsHostApi
                var ret = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val inputArg = args[0] as Number?
                val optionsArg = args[1] as List<*>?

                try {
                    (api as OptionsHostApiImpl).create(
                        inputArg?.toLong(),
                        optionsArg
                    )
                    // A null at index 0 is the success reply.
                    ret.add(0, null)
                } catch (exception: Throwable) {
                    ret = CameraApi.wrapError(exception)
                }
                reply.reply(ret)
            }
            // Returns the lower bound of the exposure compensation range for the camera info
            // registered under the id.
            4 -> {
                val api = target as CameraApi.ExposureHostApi
                var ret = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val inputArg = args[0] as Number?

                try {
                    // The stored instance must be a CameraInfoWrapper. The inner wrapped object is
                    // unwrapped to reach CameraInfoImpl.
                    val instance = (api as ExposureHostApiImpl).instanceManager
                        .getInstance(inputArg?.toLong())
                    // If no instance is stored under the id, this throws before the casts and the
                    // error is wrapped.
                    Objects.requireNonNull(instance)
                    // Any other stored type makes one of these casts fail inside try.
                    val cameraInfo = CameraInfoWrapper.unwrap((instance as CameraInfoWrapper).wrapped) as CameraInfoImpl
                    // For example, a range of -12 to 12 makes lowerBound -12.
                    val lowerBound = cameraInfo.getExposureState().getExposureCompensationRange().lower
                    // For that example the reply is [-12L]. Only the lower end of the range is
                    // returned.
                    ret.add(0, lowerBound.toLong())
                } catch (exception: Throwable) {
                    ret = CameraApi.wrapError(exception)
                }
                reply.reply(ret)
            }
            // Closes the image proxy registered under the given id.
            5 -> {
                val api = target as CameraApi.ImageProxyHostApi
                var ret = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val inputArg = args[0] as Number?
                try {
                    // If getImageProxy throws, close is never called.
                    val imageProxy = (api as ImageProxyHostApiImpl).getImageProxy(inputArg?.toLong())
                    // Once this has run, the same image must not be used again through this proxy.
                    imageProxy.close()
                    // A null at index 0 reports success after the close.
                    ret.add(0, null)
                } catch (exception: Throwable) {
                    ret = CameraApi.wrapError(exception)
                }
                reply.reply(ret)
            }
            // Fetches a string for a key from the package named in the message and returns it.
            6 -> {
                val api = target as CameraApi.SystemServicesHostApi
                var ret = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val packageNameArg = args[0] as String?
                val keyArg = args[1] as String?
                try {
                    // Both arguments are passed as received, null included.
                    ret.add(0, (api as SystemServicesHostApiImpl).getStringForKey(packageNameArg, keyArg))
                } catch (exception: Throwable) {
                    ret = CameraApi.wrapError(exception)
                }
                reply.reply(ret)
            }
            // Starts the session request for a stored session source. The reply is sent later,
            // from the task completion listener.
            8 -> {
                val ret = ArrayList<Any?>()
                val idArg = (message as ArrayList<*>)[0] as String?

                val channelResult = SessionReply(ret, reply)

                // A lookup with an unknown or null id gives null.
                val source = MultiFactorStore.sessionSources[idArg]
                // A missing source throws here. No catch wraps this branch, so no reply is sent.
                Preconditions.checkNotNull(source)
                // Only SessionSourceImpl is accepted; any other stored type throws
                // ClassCastException.
                val sourceImpl = source as SessionSourceImpl
                // The FirebaseAuth instance belongs to the app of the source's user, not
                // necessarily the default app.
                val instance = FirebaseAuth.getInstance(sourceImpl.user.getApp())
                // The task is continued with SessionContinuation. Its outcome reaches the channel
                // through ReplyListener, which is given the SessionReply and the selector 2.
                instance.e.zza(sourceImpl, instance.k).continueWithTask(SessionContinuation(instance))
                    .addOnCompleteListener(ReplyListener(channelResult, 2))
            }
            // Enrolls a stored assertion on the multi-factor object of the given app's user, using
            // the given display name.
            9 -> {
                val ret = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val appArg = args[0] as FirebaseAuthMessages.AuthApp?
                val assertionIdArg = args[1] as String?
                val displayNameArg = args[2] as String?

                val channelResult = EnrollReply(ret, reply)

                // getMultiFactor can throw NoUserException. That case is handled separately below,
                // so the client gets an error reply and no enroll call is made.
                val multiFactor = try {
                    // Any other exception from this call is not caught and leaves onMessage.
                    MultiFactorStore.getMultiFactor(appArg)
                } catch (exception: NoUserException) {
                    // The error is reported through EnrollReply, the same object that success
                    // would use.
                    channelResult.error(exception)
                    // Returns from onMessage so enroll is never called without a multi-factor
                    // object.
                    return
                }
                // An unknown assertion id looks up null and passes it to enroll. The result comes
                // back through CompletionListener with selector 1.
                multiFactor.enroll(MultiFactorStore.assertions[assertionIdArg], displayNameArg)
                    .addOnCompleteListener(CompletionListener(channelResult, 1))
            }
            // Initializes a Firebase app from the given name and options, then replies when the
            // shared TaskCompletionSource finishes.
            10 -> {
                val api = target as CoreMessages.FirebaseCoreHostApi
                // payloadHolder is filled by InitializeReply when the reply is sent, not in this
                // branch.
                val payloadHolder = ArrayList<Any?>()
                val messageArgs = message as ArrayList<*>
                val appName = messageArgs[0] as String?
                val options = messageArgs[1] as CoreMessages.FirebaseOptionsMessage?

                val callbackBridge = CoreMessages.FirebaseCoreHostApi.InitializeReply(payloadHolder, reply)

                // Here target must be the FirebaseCorePlugin instance.
                val plugin = api as FirebaseCorePlugin
                // This source is the link between the background work and the reply listener.
                val source = TaskCompletionSource<Any?>()
                // The work is started on the plugin's cached thread pool, so this method returns
                // before initialization runs.
                FlutterFirebasePlugin.cachedThreadPool.execute(
                    DispatchingRunnable(plugin, options, appName, source, 4)
                )
                // The same source is passed here, so the reply waits on that task's result.
                FirebaseCorePlugin.listenToResponse(source, callbackBridge)
            }
            // Opens a settings screen for the given action. Whether it opens as another task comes
            // from the second argument.
            12 -> {
                // openSettings receives the reply bridge and sends the reply itself, so this
                // branch never calls reply.
                val api = target as SettingsMessages.SettingsHostApi
                val payloadHolder = ArrayList<Any?>()
                val messageArgs = message as ArrayList<*>
                val action = messageArgs[0] as String?
                val asAnotherTask = messageArgs[1] as Boolean?
                val callbackBridge = SettingsReply(payloadHolder, reply)

                (api as SettingsPlugin.HostApiHandler).openSettings(action, asAnotherTask, callbackBridge)
            }
            // Needs no arguments. Returns a snapshot from the device info plugin.
            13 -> {
                val api = target as DeviceInfoMessages.DeviceInfoHostApi
                var ret = ArrayList<Any?>()
                try {
                    // Any Throwable from the snapshot call becomes the DeviceInfoMessages error
                    // list.
                    ret.add(0, (api as DeviceInfoPlugin).getProcessAndEnvironmentSnapshot())
                } catch (exception: Throwable) {
                    ret = DeviceInfoMessages.wrapError(exception)
                }
                reply.reply(ret)
            }
            // Starts a local authentication prompt, or replies at once with one error result when
            // a precondition fails.
            15 -> {
                val api = target as AuthMessages.LocalAuthApi
                val ret = ArrayList<Any?>()
                val req = message as ArrayList<*>
                val options = req[0] as AuthMessages.AuthOptions?
                val strings = req[1] as AuthMessages.AuthStrings?
                val authReply = AuthReply(ret, reply)
                // The plugin holds the shared state this branch reads and changes: the in-progress
                // flag, the activity, the lifecycle and the current helper.
                val plugin = api as LocalAuthPlugin
                // authInProgress is shared across calls, so a second request while a prompt is
                // open gets ERROR_ALREADY_IN_PROGRESS.
                val inProgress: AtomicBoolean = plugin.authInProgress
                // callResult is assigned on every path that does not return early, and that value
                // is sent in the reply below.
                val callResult: AuthMessages.AuthResult
                // The checks run in order: in progress, then activity present, then
                // FragmentActivity, then canAuthenticate. The first one that fails picks the
                // error.
                if (inProgress.get()) {
                    callResult = AuthMessages.AuthResult.ERROR_ALREADY_IN_PROGRESS
                } else {
                    // A null activity, or one that is finishing, gives ERROR_NO_ACTIVITY.
                    val current: Activity? = plugin.activity
                    if (current != null && !current.isFinishing) {
                        // plugin.activity is read again here instead of using current. Only a
                        // FragmentActivity can host the prompt.
                        if (plugin.activity !is FragmentActivity) {
                            callResult = AuthMessages.AuthResult.ERROR_NOT_FRAGMENT_ACTIVITY
                        } else {
                            // When canAuthenticate is false, control drops to ERROR_NOT_AVAILABLE.
                            if (plugin.canAuthenticate()) {
                                // The flag is set before the prompt is built, so an overlapping
                                // call is refused even while setup is still running.
                                inProgress.set(true)
                                // Selector 15 and authReply let the callback route the result back
                                // to this channel reply.
                                val authCallback = DispatchingCallback(15, plugin, authReply)
                                // Device credentials are allowed only when not restricted to biometrics
                                // and the device has a secure lock screen.
                                val allowCredential = if (!options!!.biometricOnly) {
                                    // Before Android R, the keyguard is asked whether the device
                                    // is secure, and a missing keyguardManager counts as false.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                        plugin.keyguardManager?.isDeviceSecure ?: false
                                    } else {
                                        // On R and later, credential use needs
                                        // canAuthenticate(DEVICE_CREDENTIAL) to return
                                        // BIOMETRIC_SUCCESS. A missing biometricManager gives
                                        // null, which does not equal it, so the result is false.
                                        plugin.biometricManager?.canAuthenticate(BiometricManager.Authenticators.DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS
                                    }
                                } else {
                                    // With biometricOnly set, device credentials are never
                                    // offered.
                                    false
                                }

                                // Lifecycle can be null. The helper is then tracked through
                                // activity lifecycle callbacks instead.
                                val lifecycle: Lifecycle? = plugin.lifecycle
                                val activity = plugin.activity as FragmentActivity
                                val authHelper = AuthenticationHelper(
                                    lifecycle,
                                    activity,
                                    options,
                                    strings,
                                    authCallback,
                                    allowCredential
                                )

                                // The helper is stored on the plugin, so later calls can reach the
                                // active prompt.
                                plugin.authHelper = authHelper
                                // The helper is registered with exactly one of the two lifecycle
                                // sources.
                                if (lifecycle != null) {
                                    lifecycle.addObserver(authHelper)
                                } else {
                                    activity.application.registerActivityLifecycleCallbacks(authHelper)
                                }
                                // The prompt must be assigned before authenticate is called on the
                                // line below. It uses the helper's UI executor and reports back to
                                // the helper.
                                authHelper.prompt = AuthPrompt(activity, authHelper.uiExecutor, authHelper)
                                val promptInfo = authHelper.promptInfo
                                authHelper.prompt.authenticate(promptInfo)
                                // The result is delivered later through the callback and authReply,
                                // so this path must not fall through to the immediate reply below.
                                return
                            }
                            // Reached only when canAuthenticate returns false for a live
                            // FragmentActivity.
                            callResult = AuthMessages.AuthResult.ERROR_NOT_AVAILABLE
                        }
                    } else {
                        callResult = AuthMessages.AuthResult.ERROR_NO_ACTIVITY
                    }
                }
                // Every early result is a single enum value at index 0 of the reply list.
                ret.add(0, callResult)
                reply.reply(ret)
            }
            // Returns the absolute paths of the context's external cache directories.
            16 -> {
                val api = target as PathProviderMessages.PathProviderApi
                var payloadHolder = ArrayList<Any?>()
                try {
                    val plugin = api as PathProviderPlugin
                    val paths = ArrayList<String>()
                    // Entries in externalCacheDirs can be null when that storage is not available.
                    // Those entries are skipped, so the list can be shorter than the array or
                    // empty.
                    for (file in plugin.context.externalCacheDirs) {
                        if (file != null) {
                            paths.add(file.absolutePath)
                        }
                    }
                    // For example, two directories with the second unavailable give a one-element
                    // path list.
                    payloadHolder.add(0, paths)
                } catch (exception: Throwable) {
                    payloadHolder = PathProviderMessages.wrapError(exception)
                }
                reply.reply(payloadHolder)
            }
            // Stores a long value under a key and replies with the result of commit.
            17 -> {
                val api = target as PreferencesMessages.PreferencesApi
                var ret = ArrayList<Any?>()
                val vals = message as ArrayList<*>
                val key = vals[0] as String?
                val value = vals[1] as Long?
                try {
                    // commit writes synchronously and returns whether the write succeeded. A null
                    // value makes the !! throw inside try, and the reply is the wrapped error.
                    ret.add(0, (api as PreferencesPlugin).preferences.edit().putLong(key, value!!).commit())
                } catch (exception: Throwable) {
                    ret = PreferencesMessages.wrapError(exception)
                }
                reply.reply(ret)
            }
            // Runs the lookup plugin's query with the given key and returns its result.
            18 -> {
                val api = target as LookupMessages.LookupApi
                var ret = ArrayList<Any?>()
                val keyArg = (message as ArrayList<*>)[0] as String?
                try {
                    // The key is passed even when null; any Throwable becomes the LookupMessages
                    // error list.
                    ret.add(0, (api as LookupPlugin).query(keyArg))
                } catch (exception: Throwable) {
                    ret = LookupMessages.wrapError(exception)
                }
                reply.reply(ret)
            }
            // Sets the volume of the player with the given id, clamped to the range 0 to 1.
            19 -> {
                val api = target as VideoPlayerMessages.VideoPlayerApi
                var ret = ArrayList<Any?>()
                val args = message as ArrayList<*>
                // The id is cast to Long?, so an id decoded as Int throws here, before the try
                // block.
                val idArg = args[0] as Long?
                val volumeArg = args[1] as Double?
                try {
                    val plugin = api as VideoPlayerPlugin
                    // Looks up the player with getPlayer. If getPlayer throws, the volume is never
                    // set and the error is wrapped.
                    val player = plugin.getPlayer(idArg)
                    // Worked values: 1.5 becomes 1.0f, -0.2 becomes 0.0f, 0.5 stays 0.5f. A null
                    // volume throws and is wrapped.
                    val normalizedVolume = Math.max(0.0, Math.min(1.0, volumeArg!!)).toFloat()
                    player.exoPlayer.setVolume(normalizedVolume)
                    ret.add(0, null)
                } catch (exception: Throwable) {
                    ret = VideoPlayerMessages.wrapError(exception)
                }
                reply.reply(ret)
            }
            // Registers the process-wide CookieManager with the instance manager under the id the
            // client chose.
            20 -> {
                val api = target as CookieApi
                // The non-null cast happens before the try block, so a null or non-Long id throws
                // out of onMessage.
                val identifier = (message as List<Any?>)[0] as Long
                val result = try {
                    val registrar = (api as CookieApiImpl).registrar
                    // addHostCreatedInstance associates the client-chosen identifier with
                    // CookieManager.getInstance().
                    registrar.instanceManager.addHostCreatedInstance(identifier, CookieManager.getInstance())
                    AppLogger.listOf(null)
                } catch (error: Throwable) {
                    Assertions.wrapError(error)
                }
                reply.reply(result)
            }
            // Tells the custom view callback that the custom view has been hidden.
            21 -> {
                val payload = (message as List<Any?>)[0] as WebChromeClient.CustomViewCallback
                val response = try {
                    payload.onCustomViewHidden()
                    AppLogger.listOf(null)
                } catch (error: Throwable) {
                    Assertions.wrapError(error)
                }
                reply.reply(response)
            }
            // Lists the asset names under a path through the Flutter asset manager.
            22 -> {
                val args = message as List<Any?>
                val flutterAssetManager = args[0] as FlutterAssetManager
                val path = args[1] as String
                val output = try {
                    val assets: List<String> = try {
                        val names = flutterAssetManager.assetManager.list(path)
                        // A null array from list becomes an empty list, so the client never
                        // receives null here.
                        if (names == null) ArrayList() else Arrays.asList(*names)
                    } catch (e: IOException) {
                        // IOException is rethrown with only its message. The outer catch then
                        // turns it into the error reply.
                        throw RuntimeException(e.message)
                    }
                    AppLogger.listOf(assets)
                } catch (error: Throwable) {
                    Assertions.wrapError(error)
                }
                reply.reply(output)
            }
            // Cancels the HTTP authentication request passed in the message.
            23 -> {
                val handler = (message as List<Any?>)[0] as HttpAuthHandler
                val result = try {
                    handler.cancel()
                    AppLogger.listOf(null)
                } catch (error: Throwable) {
                    Assertions.wrapError(error)
                }
                reply.reply(result)
            }
            // Denies the web content permission request passed in the message.
            24 -> {
                val request = (message as List<Any?>)[0] as PermissionRequest
                val output = try {
                    request.deny()
                    AppLogger.listOf(null)
                } catch (error: Throwable) {
                    Assertions.wrapError(error)
                }
                reply.reply(output)
            }
            // Returns the certificate's not-before date as epoch milliseconds, or null when it has
            // none.
            25 -> {
                val certificate = (message as List<Any?>)[0] as SslCertificate
                val response = try {
                    val validNotBeforeDate: Date? = certificate.validNotBeforeDate
                    // For example, a date at 1000 ms after the epoch is sent as [1000L].
                    AppLogger.listOf(if (validNotBeforeDate != null) validNotBeforeDate.time else null)
                } catch (error: Throwable) {
                    Assertions.wrapError(error)
                }
                reply.reply(response)
            }
            // Returns the uName field of the distinguished name passed in the message.
            26 -> {
                val name = (message as List<Any?>)[0] as SslCertificate.DName
                val result = try {
                    AppLogger.listOf(name.uName)
                } catch (error: Throwable) {
                    Assertions.wrapError(error)
                }
                reply.reply(result)
            }
            // Calls proceed on the SSL error handler passed in the message.
            27 -> {
                val errorHandler = (message as List<Any?>)[0] as SslErrorHandler
                val output = try {
                    errorHandler.proceed()
                    AppLogger.listOf(null)
                } catch (error: Throwable) {
                    Assertions.wrapError(error)
                }
                reply.reply(output)
            }
            else -> {
                // Expects a WebChromeClientImpl and a Boolean and assigns that Boolean to the
                // client's enabled field.
                val args = message as List<Any?>
                val client = args[0] as WebChromeClientProxyApi.WebChromeClientImpl
                val value = args[1] as Boolean
                val result = try {
                    // The value is stored on the client object; this branch reads nothing back.
                    client.enabled = value
                    AppLogger.listOf(null)
                } catch (error: Throwable) {
                    Assertions.wrapError(error)
                }
                reply.reply(result)
            }
        }
    }

    override fun invoke(event: Any?) {
    }
}
