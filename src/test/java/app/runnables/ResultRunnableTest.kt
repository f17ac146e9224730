/*
 * Runs ResultRunnable over several result kinds and checks what each callback receives. The
 * registry() helper sets up an ActivityResultRegistry whose callback gets the raw result, and the
 * second test checks the error path of an image picker and that the picker accepts a new pending
 * call afterwards.
 */
package app.runnables

import android.app.Activity
import android.content.Intent
import android.hardware.camera2.*
import android.hardware.camera2.impl.*
import android.net.Uri
import androidx.activity.result.*
import androidx.activity.result.contract.ActivityResultContract
import imagepicker.*
import java.io.File
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadow.api.Shadow.newInstanceOf

@RunWith(RobolectricTestRunner::class)
class ResultRunnableTest {
    @Test fun runsEachKind() {
        val got = ArrayList<Any?>()
        // It runs twice, yet v appears only once in the expected list, so a second run delivers
        // nothing more.
        ResultRunnable(registry { got += it }, 7, ActivityResultContract.SynchronousResult("v"), 0).apply { run(); run() }
        ResultRunnable(z.g_2.b_2(object : CameraCaptureSession.CaptureCallback() {
            override fun onCaptureSequenceAborted(s: CameraCaptureSession, id: Int) { got += id }
        }), 1, newInstanceOf(CameraCaptureSessionImpl::class.java), 1).run()
        ResultRunnable(z.r_2.b_2(object : CameraDevice.StateCallback() {
            override fun onOpened(d: CameraDevice) {}
            override fun onDisconnected(d: CameraDevice) {}
            override fun onError(d: CameraDevice, error: Int) { got += error }
        }), 2, newInstanceOf(CameraDeviceImpl::class.java), 2).run()
        // The final expected value 3 is read from listener.states under the key 1 to p after the
        // run with code 3.
        val listener = l8.f_2()
        ResultRunnable(l8.f_2.a_2(1, "p"), 3, listener, 3).run()
        val file = File.createTempFile("pick", "").apply { writeText("img") }
        // A single image given by setData reaches the callback as a one-element path list, and its
        // content img is read back.
        ResultRunnable(ij.c_2(RuntimeEnvironment.getApplication()) { got += File((it[0] as List<*>)[0] as String).readText() }, -1, Intent().setData(Uri.fromFile(file)), 4).run()
        Assert.assertEquals(listOf("v", 1, 2, "img", 3), got + listener.states[1 to "p"])
    }

    @Test fun answersUnreadableImageAndFreesThePicker() {
        val picker = PickerDelegate(Robolectric.buildActivity(Activity::class.java).get(), ImageResizer(File("/")))
        var got: Any? = null
        picker.setPendingCall(null, null, PickResult(ArrayList()) { got = it })
        // The file does not exist, so the pending result gets the no_valid_image_uri code, message
        // and null detail.
        ResultRunnable(picker, -1, Intent().setData(Uri.fromFile(File("/missing/photo.jpg"))), 4).run()
        // The second setPendingCall returning true shows that the failed pick left the picker free
        // for a new call.
        Assert.assertEquals(listOf(listOf("no_valid_image_uri", "Cannot find the selected image.", null), true), listOf(got, picker.setPendingCall(null, null, PickResult(ArrayList()) {})))
    }
}

/**
 * Fills the registry under request code 7 and key k, pairing callback with a contract whose
 * parseResult returns the Intent unchanged, so tests that dispatch code 7 hand the raw Intent to
 * callback.
 */
fun registry(callback: ActivityResultCallback<Any?>) = ActivityResultRegistry().apply {
    a[7] = "k"
    d += "k"
    e["k"] = ActivityResultRegistry.a_2(callback, object : ActivityResultContract<Any?, Any?>() {
        override fun parseResult(resultCode: Int, intent: Intent?) = intent
    })
}
