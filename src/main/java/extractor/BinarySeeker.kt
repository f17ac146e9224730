/*
 * Declares a converter from a timestamp to a target time, and a stream's sample rate and total
 * sample count.
 */
package extractor

class BinarySeeker {
    fun interface TimestampConverter {
        fun toTargetTime(timeUs: Long): Long
    }
}

class StreamMetadata(@JvmField val sampleRate: Int, @JvmField val totalSamples: Long)
