package media

/** A timeline of periods, each found by its uid with its offset in its window. */
open class Timeline(val periodOffsetsUs: Map<Any?, Long> = emptyMap()) {
    fun isEmpty() = periodOffsetsUs.isEmpty()

    fun getPeriodByUid(uid: Any?, period: Period) = period.apply {
        this.uid = uid
        positionInWindowUs = periodOffsetsUs.getValue(uid)
    }

    class Period {
        var uid: Any? = null
        var positionInWindowUs = 0L
    }
}
