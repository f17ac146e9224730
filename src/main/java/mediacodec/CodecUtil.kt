package mediacodec

import mediacommon.TrackFormat

object CodecUtil {
    fun interface ScoreProvider<T> {
        fun getScore(item: T): Int
    }

    /** The MIME type of the base codec that can also play the format, if any. */
    @JvmStatic
    fun alternativeMimeType(format: TrackFormat) = when (format.sampleMimeType) {
        "audio/eac3-joc" -> "audio/eac3"
        "video/dolby-vision" -> "video/hevc"
        else -> null
    }
}

/** A decoder of [mimeType] and the codec strings it decodes; a format without a codec string passes unless [isFormatSupported] requires one. */
class CodecInfo(@JvmField val mimeType: String?, private val codecs: Set<String>) {
    fun isFormatSupported(format: TrackFormat, requireCodecs: Boolean) = format.codecs?.let { it in codecs } ?: !requireCodecs
}
