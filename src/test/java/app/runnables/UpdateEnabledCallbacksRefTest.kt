/*
 * Checks that invoking UpdateEnabledCallbacksRef reports true when the dispatcher's single
 * callback is enabled.
 */
package app.runnables

import androidx.activity.*
import org.junit.*

class UpdateEnabledCallbacksRefTest {
    @Test fun recomputesEnabledCallbacks() {
        val seen = ArrayList<Boolean>()
        UpdateEnabledCallbacksRef(OnBackPressedDispatcher(listOf(OnBackPressedCallback(true) {}), { seen += it }))()
        Assert.assertEquals(listOf(true), seen)
    }
}
