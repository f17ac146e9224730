package source

class PeriodSource {
    open class MediaPeriodId
}
