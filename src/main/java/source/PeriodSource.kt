/*
 * A period id is an ad when its ad group index isn't -1.
 */
package source

class PeriodSource {
    data class MediaPeriodId(val uid: Any? = null, val adGroupIndex: Int = -1) {
        fun isAd() = adGroupIndex != -1
    }
}
