/*
 * Declares the image picker's channel types, the plug-in that hands out its delegate, the shorter
 * names the video side uses, and how many items one pick may return.
 */
package imagepicker

import android.app.Activity
import android.provider.MediaStore
import util.CodedException

object Messages {
    interface ImagePickerApi

    enum class SourceCamera { REAR, FRONT }

    enum class SourceType { CAMERA, GALLERY }

    class SourceSpecification(@JvmField val type: SourceType, @JvmField val camera: SourceCamera?)

    /**
     * ImageResizer treats a null bound as no bound, and it leaves an unscaled image as it is when
     * quality is 100 or more.
     */
    class ImageSelectionOptions(@JvmField val maxWidth: Double?, @JvmField val maxHeight: Double?, @JvmField val quality: Long)

    class VideoSelectionOptions

    class GeneralOptions(@JvmField val allowMultiple: Boolean, @JvmField val usePhotoPicker: Boolean, @JvmField val limit: Long?)

    /**
     * A coded error, e.g. already_active when a pick starts while another is still pending.
     */
    class PickerError(code: String, message: String) : CodedException(code, message)
}

/** The image picker plug-in: its delegate while an activity is attached, else null. */
class ImagePickerPlugin(private val delegate: PickerDelegate?) : Messages.ImagePickerApi {
    fun getDelegate() = delegate

    /**
     * Returns the same delegate as getDelegate, under a second name.
     */
    fun delegate() = getDelegate()
}

/** The video picking side's names for [Messages]. */
object PickerMessages {
    typealias PickerApi = Messages.ImagePickerApi
    typealias SourceSpecification = Messages.SourceSpecification
    typealias VideoSelectionOptions = Messages.VideoSelectionOptions
    typealias GeneralOptions = Messages.GeneralOptions
    typealias PickerError = Messages.PickerError
}

typealias PickerApiImpl = ImagePickerPlugin

/**
 * maxItems example: a limit of 5 gives 5, and no limit gives MediaStore.getPickImagesMaxLimit(),
 * which the platform provides from API 33.
 */
object PickLimits {
    /** The options' limit, or the photo picker's own maximum. */
    @JvmStatic
    fun maxItems(options: Messages.GeneralOptions) = options.limit?.toInt() ?: MediaStore.getPickImagesMaxLimit()
}

class ActivityPermissionManager(@JvmField val activity: Activity)

/**
 * PickResult and ListReply both name channel.ListReply; PickerDelegate answers through its reply
 * and error.
 */
typealias PickResult = channel.ListReply

typealias ListReply = channel.ListReply
