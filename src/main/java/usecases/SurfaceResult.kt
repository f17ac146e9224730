package usecases

import android.util.Range
import android.view.Surface

class VideoUseCase

object FrameRates {
    /** The range of a stream whose frame rate is left unspecified. */
    val defaultRange = Range(0, 0)
}

/** The outcome [code] of a surface request, for [surface]. */
class SurfaceResult(val code: Int, val surface: Surface?)

class OutputEvent(val surface: surfaces.OutputSurface)
