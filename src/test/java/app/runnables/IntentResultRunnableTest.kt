package app.runnables

import android.content.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class IntentResultRunnableTest {
    @Test fun answersSendFailureAndMissingImage() {
        val got = ArrayList<Any?>()
        val error = IntentSender.SendIntentException()
        IntentResultRunnable(registry { got += (it as Intent).getSerializableExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION") }, 7, error, 0).run()
        IntentResultRunnable(ij.c_2(RuntimeEnvironment.getApplication()) { got.add(it) }, -1, Intent(), 1).run()
        Assert.assertEquals(listOf(error, listOf("missing_valid_image_uri", "Cannot find at least one of the selected images.", null)), got)
    }
}
