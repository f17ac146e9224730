package subtitle

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/** Serialises cues as their duration, their count, then each cue's text. */
object CueEncoder {
    @JvmStatic
    fun encode(cues: List<String>, durationUs: Long): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).run {
            writeLong(durationUs)
            writeInt(cues.size)
            cues.forEach(::writeUTF)
        }
        return bytes.toByteArray()
    }
}

class CueSample(@JvmField val startTimeUs: Long, @JvmField val cues: List<String>, @JvmField val durationUs: Long)

/** Keeps every cue sample; writes a sample to [output] as its time, its size and its bytes. */
class SubtitleSampleWriter(private val output: DataOutputStream) {
    @JvmField
    val samples = ArrayList<Sample>()

    @JvmField
    var seekTimeUs = -9223372036854775807L

    fun writeSample(sample: Sample) = output.run {
        writeLong(sample.timeUs)
        writeInt(sample.data.size)
        write(sample.data)
    }

    class Sample(@JvmField val timeUs: Long, @JvmField val data: ByteArray)
}
