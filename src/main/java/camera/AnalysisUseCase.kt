package camera

/** An image analysis use case whose callback can be paused for the codec groups it supports. */
class AnalysisUseCase(private val supportedGroups: Set<Int>) {
    var paused = false
        private set

    fun isCodecSupported(group: Int) = group in supportedGroups

    fun pausePlayerCallback() {
        paused = true
    }
}
