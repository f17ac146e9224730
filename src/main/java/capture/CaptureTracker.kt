/*
 * Holds one FutureAdapter completer, which stays null until something assigns it.
 */
package capture

import concurrent.FutureAdapter

class CaptureTracker {
    @JvmField
    var completer: FutureAdapter.Completer<Any?>? = null
}
