/*
 * Checks fragment types found by tag, and runs the queued callbacks each time a headless
 * fragment's activity stops.
 */
package lifecycle

import android.app.Fragment

/** Runs callbacks when an activity stops, through a headless fragment. */
object ActivityScope {
    fun <T> castFragment(type: Class<T>, fragment: Fragment?, tag: String): T? {
        // A null fragment passes and yields null; a fragment of another type throws
        // IllegalStateException naming both classes.
        check(fragment == null || type.isInstance(fragment)) { "Fragment with tag '$tag' is a ${fragment!!.javaClass.name}, not a ${type.name}" }
        return type.cast(fragment)
    }

    class StopObserverFragment : Fragment() {
        val callbacks = Callbacks()

        override fun onStop() {
            super.onStop()
            // Each callback runs once, on the first stop after it is added, and it is then
            // cleared; holding the lock makes callbacks added meanwhile wait.
            synchronized(callbacks) {
                callbacks.items.forEach(Runnable::run)
                callbacks.items.clear()
            }
        }
    }

    class Callbacks {
        val items = ArrayList<Runnable>()
    }
}
