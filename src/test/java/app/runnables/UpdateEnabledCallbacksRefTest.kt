package app.runnables

import androidx.activity.OnBackPressedDispatcher
import org.junit.*

class UpdateEnabledCallbacksRefTest {
    @Test fun recomputesEnabledCallbacks() {
        val seen = ArrayList<Boolean>()
        UpdateEnabledCallbacksRef(OnBackPressedDispatcher(listOf({ true }), { seen += it }))()
        Assert.assertEquals(listOf(true), seen)
    }
}
