/*
 * Declares an empty resource holder and a Releasable with a single release method.
 */
package loading

class LoaderHost {
    class ResourceHolder
}

fun interface Releasable {
    fun release()
}
