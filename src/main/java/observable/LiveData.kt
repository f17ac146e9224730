package observable

import androidx.lifecycle.MutableLiveData

/** An observable whose observers are kept by the live data [liveData]. */
class LiveData(val liveData: Backing = Backing()) {
    fun interface Observer<T> : androidx.lifecycle.Observer<T>

    class Backing : MutableLiveData<Any>() {
        fun j(observer: Observer<Any>) = removeObserver(observer)

        fun f(observer: Observer<Any>) = observeForever(observer)
    }
}
