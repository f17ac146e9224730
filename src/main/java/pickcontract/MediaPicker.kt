package pickcontract

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import pickrequest.MediaPickRequest

/** Asks the system photo picker for one item of the request's media type. */
open class MediaPicker {
    open fun createIntent(context: Context, request: MediaPickRequest): Intent = Intent(MediaStore.ACTION_PICK_IMAGES).setType(request.mediaType.mimeType)

    open class MediaType(@JvmField val mimeType: String)

    class ImagesOnly private constructor() : MediaType("image/*") {
        companion object {
            @JvmField
            val INSTANCE = ImagesOnly()
        }
    }
}

/** Asks the photo picker for up to [maxItems] items. */
class MultipleMediaPicker(private val maxItems: Int) : MediaPicker() {
    override fun createIntent(context: Context, request: MediaPickRequest): Intent =
        super.createIntent(context, request).putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxItems)
}
