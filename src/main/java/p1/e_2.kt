/*
 * Looks up, once per process, reflective handles into the platform's activity-thread internals,
 * and provides small runnables around an activity that is being recreated. Method lookups go
 * through find, which turns any failure into null, so d, e and f must be null-checked before they
 * are invoked. a_2 is registered as lifecycle callbacks; b_2 stores a token into it and c_2
 * unregisters it.
 */
package p1

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.lang.reflect.Field
import java.lang.reflect.Method

/** Reflective pieces for recreating an activity below API 28, looked up once. */
class e_2 {
    /** Watches activity [a] while it is recreated under token [b]. */
    class a_2(var a: Activity?) : Application.ActivityLifecycleCallbacks {
        /**
         * Set by b_2's run; null until then.
         */
        var b: Any? = null

        override fun onActivityDestroyed(activity: Activity) {
            // Compares by identity, so only the watched activity clears a; after that, later
            // destroy events change nothing.
            if (activity === a) a = null
        }

        /**
         * The remaining callbacks are required by the interface and do nothing.
         */
        override fun onActivityCreated(activity: Activity, state: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
    }

    companion object {
        /**
         * Null when the class cannot be loaded. The !! in d, e and f then throws inside find and
         * is caught, so they become null too.
         */
        private val activityThread = find { Class.forName("android.app.ActivityThread") }
        private val bool = Boolean::class.java

        /**
         * Main-looper handler, so work posted to it runs on the UI thread.
         */
        @JvmField val g = Handler(Looper.getMainLooper())
        /**
         * Unlike the find lookups, a missing field here is not caught, and the exception escapes
         * the companion's initialization.
         */
        @JvmField val b: Field = field("mMainThread")
        @JvmField val c: Field = field("mToken")
        /**
         * The two signatures of this method are looked up separately, so either one, both or
         * neither may be present.
         */
        @JvmField val d = find { activityThread!!.getDeclaredMethod("performStopActivity", IBinder::class.java, bool) }
        @JvmField val e = find { activityThread!!.getDeclaredMethod("performStopActivity", IBinder::class.java, bool, String::class.java) }
        @JvmField val f = find {
            val list = List::class.java
            val config = Configuration::class.java
            activityThread!!.getDeclaredMethod("requestRelaunchActivity", IBinder::class.java, list, list, Int::class.java, bool, config, config, bool, bool)
        }

        private fun field(name: String) = Activity::class.java.getDeclaredField(name).apply { isAccessible = true }

        /**
         * Catches any Throwable, so every lookup failure becomes null. Only a Method result is
         * made accessible; a Class result is returned as is.
         */
        private fun <T> find(lookup: () -> T): T? = try {
            lookup().also { if (it is Method) it.isAccessible = true }
        } catch (e: Throwable) {
            null
        }
    }
}

/** Notes the token that [a] watches. */
class b_2(private val a: e_2.a_2, private val b: Any) : Runnable {
    override fun run() {
        a.b = b
    }
}

/** Stops [b] watching, once the recreation is done. */
class c_2(private val a: Application, private val b: e_2.a_2) : Runnable {
    /**
     * Once it runs, a_2 hears no further lifecycle events.
     */
    override fun run() {
        a.unregisterActivityLifecycleCallbacks(b)
    }
}
