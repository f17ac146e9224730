/*
 * Checks that calling a FullyDrawnCallback built on a Robolectric activity leaves the activity's
 * shadow recording that it reported itself fully drawn.
 */
package app.runnables

import androidx.activity.ComponentActivity
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class FullyDrawnCallbackTest {
    @Test fun reportsFullyDrawn() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).get()
        FullyDrawnCallback(activity)()
        Assert.assertTrue(Shadows.shadowOf(activity).reportFullyDrawn)
    }
}
