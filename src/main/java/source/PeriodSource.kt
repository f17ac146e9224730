package source

class PeriodSource {
    class MediaPeriodId
}
