/*
 * Records media-period events through the controller's analytics object.
 */
package media

import source.PeriodSource

class MediaController {
    val analytics = Analytics()

    class ControllerListener(val outer: MediaController)

    /** Media-period events, in the order they came. */
    class Analytics {
        val events = ArrayList<Pair<Int, PeriodSource.MediaPeriodId>>()

        fun dispatch(windowIndex: Int, id: PeriodSource.MediaPeriodId) {
            // Appends, so order is kept and duplicates stay.
            events += windowIndex to id
        }
    }
}
