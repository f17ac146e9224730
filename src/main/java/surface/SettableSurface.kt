/*
 * Holds a settable future completer, null until one is assigned.
 */
package surface

import concurrent.FutureAdapter

class SettableSurface {
    class Holder {
        @JvmField
        var completer: FutureAdapter.Completer<Any?>? = null
    }
}
