package seeking

/** A seek map: the media's duration and whether it can seek. */
interface TimeSource {
    fun getDurationUs(): Long

    fun isSeekable(): Boolean

    class UnsetTime(private val durationUs: Long) : TimeSource {
        override fun getDurationUs() = durationUs

        override fun isSeekable() = false
    }
}
