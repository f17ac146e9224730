package source

/** The playlist's media sources; their load events go to [eventListener]. */
class MediaSourceList(val eventListener: LoadEventListener = LoadEventListener()) {
    fun dispatchLoad(windowIndex: Int, id: MediaSource.PeriodId?, info: LoadEventInfo?, data: MediaLoadData?) = eventListener.onLoadEvent(windowIndex, id, info, data)

    class MediaSourceEntry(val windowIndex: Int, val periodId: MediaSource.PeriodId?)
}

/** The load events heard, in order. */
class LoadEventListener {
    val events = ArrayList<List<Any?>>()

    fun onLoadEvent(windowIndex: Int?, id: MediaSource.PeriodId?, info: LoadEventInfo?, data: MediaLoadData?) {
        events += listOf(windowIndex, id, info, data)
    }
}

class MediaSource {
    typealias PeriodId = PeriodSource.MediaPeriodId
}

class LoadEventInfo

class MediaLoadData
