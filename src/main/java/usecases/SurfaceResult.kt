package usecases

import android.view.Surface

class VideoUseCase

/** The outcome [code] of a surface request, for [surface]. */
class SurfaceResult(val code: Int, val surface: Surface?)

class OutputEvent(val surface: surfaces.OutputSurface)
