package camera2

import android.util.Range

class CameraInfoImpl(private val exposureState: ExposureState) {
    fun getExposureState() = exposureState
}

class ExposureState(private val exposureCompensationRange: Range<Int>) {
    fun getExposureCompensationRange() = exposureCompensationRange
}

/** Camera info seen through a wrapper; [unwrap] takes off every layer. */
class CameraInfoWrapper(@JvmField val wrapped: Any) {
    companion object {
        @JvmStatic
        fun unwrap(info: Any): Any = if (info is CameraInfoWrapper) unwrap(info.wrapped) else info
    }
}
