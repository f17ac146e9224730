/*
 * TrackEvents nests TrackKey, a single-method interface that receives an error as an Exception.
 */
package tracking

class TrackEvents {
    fun interface TrackKey {
        fun onError(error: Exception)
    }
}
