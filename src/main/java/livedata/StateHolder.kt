package livedata

import androidx.lifecycle.MutableLiveData

/** Holds the latest state, as live data that observers follow. */
class StateHolder : MutableLiveData<HolderState>() {
    fun currentState() = value
}

class HolderState
