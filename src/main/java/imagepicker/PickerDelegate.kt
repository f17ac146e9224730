package imagepicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import java.io.File

/** The image picker's pending call: one at a time, answered once (as ij.c_2 answers) with the picked paths or an error. */
class PickerDelegate(@JvmField val activity: Activity, @JvmField val imageResizer: ImageResizer) : ij.c_2(activity, null) {
    @JvmField
    val pendingCallLock = Any()

    @JvmField
    var pendingCallState: PendingCallState? = null

    @JvmField
    var cameraDevice = 1

    @JvmField
    val permissionManager = ActivityPermissionManager(activity)

    typealias ActivityPermissionManager = imagepicker.ActivityPermissionManager

    /** Receives a picked path; each implementation overrides one of the two names, which hand on to each other. */
    interface PathListener {
        fun processPath(path: String) = forwardString(path)

        fun forwardString(value: String?) {
            if (value != null) processPath(value)
        }
    }

    class PendingCallState(@JvmField val imageOptions: Messages.ImageSelectionOptions?, @JvmField val videoOptions: Any?)

    fun setPendingCall(imageOptions: Messages.ImageSelectionOptions?, videoOptions: Any?, result: PickResult): Boolean = synchronized(pendingCallLock) {
        if (pendingCallState != null) return false
        pendingCallState = PendingCallState(imageOptions, videoOptions)
        reply = {
            synchronized(pendingCallLock) { pendingCallState = null }
            result.reply.reply(it)
        }
        true
    }

    fun beginRequest(imageOptions: Messages.ImageSelectionOptions?, videoOptions: Any?, result: PickResult) = setPendingCall(imageOptions, videoOptions, result)

    fun finishWithPath(path: String?) = e(path?.let(::listOf))

    fun handlePath(path: String?) = finishWithPath(path)

    /** The camera permission must be asked for when the app's manifest requests it. */
    fun needsCameraPermission() = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
        .requestedPermissions.orEmpty().contains(Manifest.permission.CAMERA)

    fun launchCameraIntent(action: String = MediaStore.ACTION_IMAGE_CAPTURE, requestCode: Int = 2343) {
        val intent = Intent(action)
        if (cameraDevice == 2) intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
        activity.startActivityForResult(intent, requestCode)
    }

    fun takeVideo() = launchCameraIntent(MediaStore.ACTION_VIDEO_CAPTURE, 2353)

    /** The activity's answer to the camera permission asked for under 2345 (image) or 2355 (video); false for other request codes. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        if (requestCode != 2345 && requestCode != 2355) return false
        when {
            grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED -> c("camera_access_denied", "The user did not allow camera access.")
            requestCode == 2345 -> launchCameraIntent()
            else -> takeVideo()
        }
        return true
    }

    companion object {
        @JvmStatic
        fun finishWithAlreadyActiveError(result: PickResult) = result.error(Messages.PickerError("already_active", "Image picker is already active"))

        @JvmStatic
        fun reportBusy(result: PickResult) = finishWithAlreadyActiveError(result)
    }
}

/** Scales an image down to fit maxWidth × maxHeight and re-encodes it at quality as PNG or JPEG after its name, into a new file in [cacheDir]; null if it can't be read. */
class ImageResizer(private val cacheDir: File) {
    fun resizeIfNeeded(path: String, maxWidth: Double?, maxHeight: Double?, quality: Int): String? {
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        val scale = minOf(1.0, (maxWidth ?: Double.MAX_VALUE) / bitmap.width, (maxHeight ?: Double.MAX_VALUE) / bitmap.height)
        if (scale == 1.0 && quality >= 100) return path
        val file = File.createTempFile("scaled", "_" + File(path).name, cacheDir)
        val scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        val format = if (path.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        file.outputStream().use { scaled.compress(format, quality, it) }
        return file.path
    }
}
