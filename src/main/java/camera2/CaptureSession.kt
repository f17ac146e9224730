package camera2

import appcheck.AppCheckManager
import appcheckapi.AppToken
import camera2interop.CaptureOptionsControl
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import concurrent.FutureAdapter
import java.util.concurrent.Executor
import tasks.UseCaseController

/** A capture session: at most one release is pending, settled through [releaseCompleter]. */
class CaptureSession {
    @JvmField
    val lock = Any()

    @JvmField
    var releaseCompleter: FutureAdapter.Completer<Any?>? = null
}

/** Focus and metering (the metering state of [cameraControl]), changed on [executor]. */
class FocusControl(@JvmField val executor: Executor, @JvmField val cameraControl: UseCaseController.CameraControl) {
    fun cancelFocusAndMetering(completer: FutureAdapter.Completer<Any?>) {
        cameraControl.meteringState.enabled = false
        completer.complete(null)
    }
}

/** The int values of channel enums, by the enum's index: table 6 maps flash modes off, auto, always to ImageCapture's 2, 0, 1. */
object IntEnums {
    private val tables = mapOf(6 to intArrayOf(2, 0, 1))

    fun values(id: Int) = tables.getValue(id)
}

/** Focus work posted to a control's executor (kind 3: cancel focus and metering). */
class TaggedAction(private val kind: Int, private val target: Any?, private val arg: Any?) : Runnable {
    override fun run() = (target as FocusControl).cancelFocusAndMetering(arg as FutureAdapter.Completer<Any?>)
}

/** Work posted to an executor: kind 29 keeps an app check token, any other kind clears a control's capture options. */
class TaggedRunnable(private val kind: Int, private val target: Any?, private val arg: Any?) : Runnable {
    override fun run() = when (kind) {
        29 -> (target as AppCheckManager).saveToken(arg as AppToken)
        else -> (target as CaptureOptionsControl).clearCaptureRequestOptions(arg as FutureAdapter.Completer<Any?>)
    }
}

/** firebase_core work on the shared pool (kind 10): sets app [appName]'s automatic data collection to [enabled], then settles [completion]. */
class TaggedJob(private val appName: Any?, private val enabled: Any?, private val completion: Any?, private val kind: Int) : Runnable {
    override fun run() {
        val source = completion as TaskCompletionSource<Any?>
        try {
            FirebaseApp.getInstance(appName as String).isDataCollectionDefaultEnabled = enabled as Boolean
            source.setResult(null)
        } catch (e: Exception) {
            source.setException(e)
        }
    }
}
