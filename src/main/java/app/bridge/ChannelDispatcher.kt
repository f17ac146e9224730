/*
 * Routes many unrelated callbacks through one class: each instance holds a target object and an
 * integer kind, and most methods switch on kind to decide how to cast the target and what to do.
 * Most of the work is in onMessage, which unpacks a list of channel arguments, calls a camera,
 * auth, core, image picker, platform info, path, launcher or web view host API, and answers the
 * Responder with a result list or an error list. apply schedules sync work on a SyncEngine or
 * decodes a Cursor row. The kind chosen at construction must match the interface the caller uses,
 * or the casts throw ClassCastException.
 */
package app.bridge

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.http.SslCertificate
import android.view.View
import android.webkit.WebStorage

import com.google.android.gms.tasks.TaskCompletionSource

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import io.flutter.view.TextureRegistry

import java.util.ArrayList
import java.util.Objects

import activityhelpers.ActivityHelpers

import app.dispatch.ClientTask
import app.dispatch.SyncEngine
import app.jobs.TaggedJob
import dispatch.TaggedTaskRunnable

import auth.AuthClient

import authplugin.AuthInstances
import authplugin.AuthMessages

import billing.BillingMessages
import billing.BillingTranslator

import camerax.CameraMessages
import camerax.CloseHostApiImpl
import camerax.ConfigureHostApiImpl
import camerax.CreateHostApiImpl
import camerax.DisposeHostApiImpl
import camerax.ObserverHostApiImpl
import camerax.QueryHostApiImpl
import camerax.ReleaseHostApiImpl
import camerax.SurfaceHostApiImpl

import contexthelpers.ContextHelpers

import contracts.VisualMediaPicker

import coreplugin.CoreHostApiImpl
import coreplugin.CoreMessages

import errors.ReplyErrors

import events.ListenerRegistry

import eventsink.EventSink

import functions.ValueFunction

import imagepicker.ListReply
import imagepicker.PickerApiImpl
import imagepicker.PickerDelegate
import imagepicker.PickerMessages

import livedata.StateHolder

import localstore.RowDecoder

import mapping.Mappers

import messaging.MessageChannel
import messaging.Responder

import pathprovider.PathHostApiImpl
import pathprovider.PathMessages

import platforminfo.InfoHostApiImpl
import platforminfo.InfoMessages

import replies.ReplyLists

import requests.MediaRequest

import urllauncher.LauncherHostApiImpl
import urllauncher.LauncherMessages

import webviewflutter.ChromeClientHostApi
import webviewflutter.DNameHostApi
import webviewflutter.InstanceRegistry
import webviewflutter.ScrollPosition
import webviewflutter.SslCertificateHostApi
import webviewflutter.ViewHostApi
import webviewflutter.WebChromeClientProxyApi
import webviewflutter.WebStorageHostApi

/** Shared callback whose behaviour is selected by [kind]. */
class ChannelDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : ListenerRegistry.Event, Mappers.Mapper, ValueFunction, MessageChannel.MessageHandler, MessageChannel.Reply,
    PickerDelegate.PathListener {

    /**
     * Secondary constructor that takes the kind first; flag is ignored, so both constructors build
     * the same dispatcher.
     */
    constructor(kind: Int, target: Any?, flag: Boolean) : this(target, kind)

    /**
     * Answers a camera reply with null whatever value is: kind 3 treats target as a
     * ResultFlutterApi reply, and any other kind as an EventFlutterApi reply.
     */
    override fun complete(value: Any?) {
        when (kind) {
            3 -> (target as CameraMessages.ResultFlutterApi.Reply).reply(null)
            else -> (target as CameraMessages.EventFlutterApi.Reply).reply(null)
        }
    }

    /**
     * Kinds 0 and 1 expect value to be a SyncEngine and return a Task the caller can chain; any
     * other kind expects a Cursor and returns the decoded row.
     */
    override fun apply(value: Any?): Any? {
        when (kind) {
            0 -> {
                val documentRead = target as com.google.firebase.firestore.c_2
                val sync = value as SyncEngine
                // The engine check comes first, before any operation is built or queued.
                sync.ensureActive()
                val operation = ClientTask(0, sync, documentRead.a)
                // The ClientTask runs on the executor of the engine's async queue, and the
                // resulting future is mapped through a CameraRegistry continuation before it is
                // returned.
                val future = sync.asyncQueue.executor.runTask(operation)
                return future.continueWith(CameraRegistry(14))
            }
            1 -> {
                val text = target as String?
                val sync = value as SyncEngine
                sync.ensureActive()
                // Unlike kind 0, the returned Task belongs to this completion source; the
                // TaggedJob receives the source together with the engine and text, so the caller's
                // result arrives only when something completes that source.
                val tcs = TaskCompletionSource<Any?>()
                val operation = TaggedJob(sync, text, tcs, 7)
                // The job is submitted to the queue itself rather than run through its executor.
                sync.asyncQueue.submit(operation)
                return tcs.task
            }
            else -> {
                val decoder = target as RowDecoder
                val cursor = value as Cursor
                // Column 0 must hold the encoded bytes and column 1 the integer code; only the row
                // the cursor is currently on is read, so the caller must position it first.
                val blob = cursor.getBlob(0)
                val code = cursor.getInt(1)
                return decoder.decode(code, blob)
            }
        }
    }

    /**
     * Every billing result goes to success: the translated response code carries the outcome and
     * the message is always empty, so callers must inspect code rather than wait for an error
     * callback.
     */
    fun onBillingResult(result: com.android.billingclient.api.BillingResult) {
        val callback = target as BillingMessages.ResultCallback
        val code = BillingTranslator.toResponseCode(result)
        val response = BillingMessages.BillingResponse()
        response.code = code
        response.message = ""
        callback.success(response)
    }

    /**
     * Passes the picked path, which may be null, straight to the picker delegate; kind is not
     * consulted.
     */
    override fun forwardString(value: String?) {
        (target as PickerDelegate).handlePath(value)
    }

    /**
     * Each branch casts target to one host API, unpacks positional arguments from message and
     * replies once: a list with the result (or null) at index 0 on success, or the list built by
     * wrapError or fromError on any Throwable. In several branches the argument casts run before
     * the try block, so a malformed message throws out of this method instead of producing an
     * error reply.
     */
    override fun onMessage(message: Any?, reply: Responder) {
        when (kind) {
            0 -> {
                val target = target as CameraMessages.CreateHostApi
                var op = ArrayList<Any?>()
                val args = message as ArrayList<*>
                // Arguments are read as Number so that either an Int or a Long converts with
                // toLong below; a null argument stays null.
                val identifierArg = args[0] as Number?
                val firstArg = args[1] as Number?
                val secondArg = args[2] as Number?
                val thirdArg = args[3] as Number?
                try {
                    val identifier = identifierArg?.toLong()
                    val first = firstArg?.toLong()
                    val second = secondArg?.toLong()
                    val third = thirdArg?.toLong()
                    (target as CreateHostApiImpl).create(identifier, first, second, third)
                    // A successful call replies with a one-element list holding null.
                    op.add(0, null)
                } catch (error: Throwable) {
                    op = CameraMessages.wrapError(error)
                }
                reply.respond(op)
            }
            1 -> {
                val target = target as CameraMessages.CloseHostApi
                var op = ArrayList<Any?>()
                val identifierArg = (message as ArrayList<*>)[0] as Number?
                try {
                    val identifier = identifierArg?.toLong()
                    // The identifier is looked up in the instance manager; requireNonNull turns an
                    // unknown identifier into a NullPointerException, which the catch reports as
                    // an error reply.
                    val closeable: AutoCloseable? =
                        (target as CloseHostApiImpl).instanceManager.getInstance(identifier) as androidx.camera.core.d_2?
                    Objects.requireNonNull(closeable)
                    closeable!!.close()
                    op.add(0, null)
                } catch (error: Throwable) {
                    op = CameraMessages.wrapError(error)
                }
                reply.respond(op)
            }
            2 -> {
                val target = target as CameraMessages.ReleaseHostApi
                var op = ArrayList<Any?>()
                val identifierArg = (message as ArrayList<*>)[0] as Number?
                try {
                    val deviceId = identifierArg?.toLong()
                    (target as ReleaseHostApiImpl).release(deviceId)
                    op.add(0, null)
                } catch (error: Throwable) {
                    op = CameraMessages.wrapError(error)
                }
                reply.respond(op)
            }
            4 -> {
                val target = target as CameraMessages.SurfaceHostApi
                var op = ArrayList<Any?>()
                try {
                    // Releases the current surface producer if one exists; when none is set the
                    // branch still replies with success.
                    val producer: TextureRegistry.SurfaceProducer? = (target as SurfaceHostApiImpl).surfaceProducer
                    producer?.release()
                    op.add(0, null)
                } catch (error: Throwable) {
                    op = CameraMessages.wrapError(error)
                }
                reply.respond(op)
            }
            5 -> {
                val target = target as CameraMessages.QueryHostApi
                var op = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val identifierArg = args[0] as Number?
                val limitArg = args[1] as Number?
                val names = args[2] as List<*>?
                try {
                    val identifier = identifierArg?.toLong()
                    val limit = limitArg?.toLong()
                    // The query result is the reply value itself; limit and names may be null and
                    // are passed on unchanged.
                    op.add(0, (target as QueryHostApiImpl).query(identifier, limit, names))
                } catch (error: Throwable) {
                    op = CameraMessages.wrapError(error)
                }
                reply.respond(op)
            }
            6 -> {
                val target = target as CameraMessages.ConfigureHostApi
                var op = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val identifierArg = args[0] as Number?
                val firstArg = args[1] as Number?
                val secondArg = args[2] as Number?
                val thirdArg = args[3] as Number?
                try {
                    val identifier = identifierArg?.toLong()
                    val first = firstArg?.toLong()
                    val second = secondArg?.toLong()
                    val third = thirdArg?.toLong()
                    (target as ConfigureHostApiImpl).configure(identifier, first, second, third)
                    op.add(0, null)
                } catch (error: Throwable) {
                    op = CameraMessages.wrapError(error)
                }
                reply.respond(op)
            }
            7 -> {
                val target = target as CameraMessages.DisposeHostApi
                var op = ArrayList<Any?>()
                val identifierArg = (message as ArrayList<*>)[0] as Number?
                try {
                    val identifier = identifierArg?.toLong()
                    (target as DisposeHostApiImpl).dispose(identifier)
                    op.add(0, null)
                } catch (error: Throwable) {
                    op = CameraMessages.wrapError(error)
                }
                reply.respond(op)
            }
            9 -> {
                val api = target as CameraMessages.ObserverHostApi
                var op = ArrayList<Any?>()
                val identifierArg = (message as ArrayList<*>)[0] as Number?
                try {
                    val identifier = identifierArg?.toLong()
                    val impl = api as ObserverHostApiImpl
                    // Two lookups are chained: the identifier must resolve to a state holder, and
                    // that holder's current state must itself be registered in the same instance
                    // manager so its identifier can be returned; either missing value becomes an
                    // error reply.
                    val holder = impl.instanceManager.getInstance(identifier) as StateHolder?
                    Objects.requireNonNull(holder)
                    val state = holder!!.currentState()
                    val stateId = impl.instanceManager.getIdentifier(state)
                    Objects.requireNonNull(stateId)
                    op.add(0, stateId)
                } catch (error: Throwable) {
                    op = CameraMessages.wrapError(error)
                }
                reply.respond(op)
            }
            10 -> {
                // The target is only checked for its type; the setting goes to the AuthClient
                // registered under appName, and an app name with no registered client makes the
                // cast fail inside the try, so it is reported as an error reply.
                target as AuthMessages.SettingsHostApi
                var t = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val appName = args[0] as String?
                val setting = args[1] as String?
                try {
                    val client = AuthInstances.instances[appName] as AuthClient
                    client.applyValue(setting)
                    t.add(0, null)
                } catch (error: Throwable) {
                    t = AuthMessages.wrapError(error)
                }
                reply.respond(t)
            }
            11 -> {
                target as CoreMessages.HostApi
                val t = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val appName = args[0] as String?
                val enabled = args[1] as Boolean?
                val resultReply = CoreMessages.HostApi.BroadcastFlow(t, reply)
                val source = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(TaggedTaskRunnable(appName, enabled, source, 16))
                CoreHostApiImpl.completeWith(source, resultReply)
            }
            14 -> {
                val api = target as PickerMessages.PickerApi
                val t = ArrayList<Any?>()
                val args = message as ArrayList<*>
                // Handles single video capture or selection: the branch starts an activity,
                // requests a permission or reports an error through result.
                val sourceSpec = args[0] as PickerMessages.SourceSpecification
                val videoOptions = args[1] as PickerMessages.VideoSelectionOptions?
                val generalOptions = args[2] as PickerMessages.GeneralOptions
                val result = ListReply(t, reply)
                val delegate = (api as PickerApiImpl).delegate()
                val error: RuntimeException
                if (delegate == null) {
                    // A null delegate means the implementation has no activity to work with, so
                    // the call ends in a no_activity error.
                    error = PickerMessages.PickerError("no_activity", "image_picker plugin requires a foreground activity.")
                } else {
                    val camera = sourceSpec.camera
                    if (camera != null) {
                        // Camera ordinal 1 sets device value 2 and any other ordinal sets 1; for
                        // example ordinal 0 gives 1.
                        delegate.cameraDevice = if (camera.ordinal != 1) 1 else 2
                    }
                    if (!generalOptions.allowMultiple) {
                        // Source type ordinal 0 takes the capture path further down, while ordinal
                        // 1 opens a picker for existing videos.
                        val ordinal = sourceSpec.type.ordinal
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                return
                            }
                            val usePhotoPicker = generalOptions.usePhotoPicker
                            // When beginRequest refuses the request, reportBusy answers result and
                            // no activity is launched.
                            if (!delegate.beginRequest(null, videoOptions, result)) {
                                PickerDelegate.reportBusy(result)
                                return
                            }
                            val activity: Activity = delegate.activity
                            val intent: Intent
                            if (usePhotoPicker) {
                                val picker = VisualMediaPicker()
                                val videoOnly = VisualMediaPicker.VideoOnly.INSTANCE
                                val request = MediaRequest()
                                request.mediaType = videoOnly
                                intent = picker.createIntent(activity, request)
                            } else {
                                intent = Intent("android.intent.action.GET_CONTENT")
                                intent.type = "video/*"
                            }
                            // No reply is sent here; result was passed to beginRequest above, so
                            // the answer depends on the activity result for request code 2352.
                            activity.startActivityForResult(intent, 2352)
                            return
                        }
                        if (!delegate.beginRequest(null, videoOptions, result)) {
                            PickerDelegate.reportBusy(result)
                            return
                        }
                        // If the camera permission is not granted, the request is raised and this
                        // call returns without starting capture.
                        if (delegate.needsCameraPermission()) {
                            // The cast requires the activity-backed permission manager, whose
                            // activity is used both for the permission check and for the request.
                            val manager = delegate.permissionManager as PickerDelegate.ActivityPermissionManager
                            val granted =
                                ContextHelpers.checkSelfPermission(manager.activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
                            if (!granted) {
                                ActivityHelpers.requestPermissions(
                                    manager.activity,
                                    arrayOf("android.permission.CAMERA"),
                                    2355
                                )
                                return
                            }
                        }
                        // Reached only when no permission is needed or the camera permission is
                        // already granted.
                        delegate.takeVideo()
                        return
                    }
                    error = RuntimeException("Multi-video selection is not implemented")
                }
                result.error(error)
            }
            16 -> {
                val api = target as InfoMessages.InfoHostApi
                var op = ArrayList<Any?>()
                try {
                    // Replies with whatever fetch produces as the single result value.
                    op.add(0, (api as InfoHostApiImpl).fetch())
                } catch (error: Throwable) {
                    op = InfoMessages.wrapError(error)
                }
                reply.respond(op)
            }
            17 -> {
                val api = target as PathMessages.PathHostApi
                var op = ArrayList<Any?>()
                try {
                    // Replies with the cache directory path taken from the implementation's
                    // context.
                    op.add(0, (api as PathHostApiImpl).context.cacheDir.path)
                } catch (error: Throwable) {
                    op = PathMessages.wrapError(error)
                }
                reply.respond(op)
            }
            18 -> {
                val target = target as LauncherMessages.LauncherHostApi
                var op = ArrayList<Any?>()
                try {
                    val launcher = target as LauncherHostApiImpl
                    // Sends a broadcast with the action "close action" through the launcher's
                    // context; sendBroadcast does not wait for receivers, so success is reported
                    // as soon as the broadcast is sent.
                    val intent = Intent("close action")
                    launcher.context.sendBroadcast(intent)
                    op.add(0, null)
                } catch (error: Throwable) {
                    op = LauncherMessages.wrapError(error)
                }
                reply.respond(op)
            }
            19 -> {
                val registry = target as InstanceRegistry
                var op: List<Any?>
                try {
                    // All four registry collections are emptied together so that no instance,
                    // identifier, reference or pending entry survives the reset; the reply carries
                    // a null result.
                    registry.instances.clear()
                    registry.identifiers.clear()
                    registry.references.clear()
                    registry.pending.clear()
                    op = ReplyLists.of(null)
                } catch (error: Throwable) {
                    op = ReplyErrors.fromError(error)
                }
                reply.respond(op)
            }
            20 -> {
                target as SslCertificateHostApi
                // The web view branches take the native object itself as the first argument and
                // build replies with ReplyLists and ReplyErrors instead of a wrapError helper.
                val resource = (message as List<*>)[0] as SslCertificate
                var op: List<Any?>
                try {
                    // issuedTo gives the certificate's subject distinguished name object as the
                    // reply value.
                    op = ReplyLists.of(resource.issuedTo)
                } catch (error: Throwable) {
                    op = ReplyErrors.fromError(error)
                }
                reply.respond(op)
            }
            21 -> {
                target as DNameHostApi
                val resource = (message as List<*>)[0] as SslCertificate.DName
                var op: List<Any?>
                try {
                    // Replies with the full distinguished name string.
                    op = ReplyLists.of(resource.dName)
                } catch (error: Throwable) {
                    op = ReplyErrors.fromError(error)
                }
                reply.respond(op)
            }
            22 -> {
                target as ViewHostApi
                val resource = (message as List<*>)[0] as View
                var op: List<Any?>
                try {
                    // View scroll offsets are ints and are widened to Long for the ScrollPosition
                    // reply.
                    op = ReplyLists.of(ScrollPosition(resource.scrollX.toLong(), resource.scrollY.toLong()))
                } catch (th: Throwable) {
                    op = ReplyErrors.fromError(th)
                }
                reply.respond(op)
            }
            23 -> {
                target as ChromeClientHostApi
                val args = message as List<*>
                val resource = args[0] as WebChromeClientProxyApi.WebChromeClientImpl
                // The Boolean cast is non-null, so a null flag throws before the try and never
                // reaches the error reply.
                val param1 = args[1] as Boolean
                var op: List<Any?>
                try {
                    resource.handlesFileChooser = param1
                    op = ReplyLists.of(null)
                } catch (th: Throwable) {
                    op = ReplyErrors.fromError(th)
                }
                reply.respond(op)
            }
            else -> {
                // Any kind without its own branch, including 3 and 8, lands here and treats target
                // as the web storage host API.
                target as WebStorageHostApi
                val resource = (message as List<*>)[0] as WebStorage
                var op: List<Any?>
                try {
                    // Clears all storage held by the given WebStorage object, then replies with a
                    // null result.
                    resource.deleteAllData()
                    op = ReplyLists.of(null)
                } catch (th: Throwable) {
                    op = ReplyErrors.fromError(th)
                }
                reply.respond(op)
            }
        }
    }

    /**
     * Only checks the event's type for this kind: kinds 0 and 1 require an EventTarget and any
     * other kind an EventSink, and a mismatch throws ClassCastException.
     */
    override fun invoke(event: Any?) {
        when (kind) {
            0 -> event as EventTarget
            1 -> event as EventTarget
            else -> event as EventSink
        }
    }

}
