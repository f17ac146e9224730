/*
 * Runs IntentResultRunnable under Robolectric and checks what reaches the result callbacks. It
 * covers a failed intent send, a result with no image in it, and a pick of two images that must
 * each be copied to a file of their own.
 */
package app.runnables

import android.content.*
import android.net.Uri
import java.io.File
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class IntentResultRunnableTest {
    @Test fun answersSendFailureAndMissingImage() {
        val got = ArrayList<Any?>()
        val error = IntentSender.SendIntentException()
        // Request code 7 is the code that registry() fills in, so the SendIntentException reaches
        // the callback inside the result Intent's extra.
        IntentResultRunnable(registry { got += (it as Intent).getSerializableExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION") }, 7, error, 0).run()
        // An empty Intent with result -1 carries no image, so the callback is expected to get the
        // code, message and null detail list.
        IntentResultRunnable(ij.c_2(RuntimeEnvironment.getApplication()) { got.add(it) }, -1, Intent(), 1).run()
        Assert.assertEquals(listOf(error, listOf("missing_valid_image_uri", "Cannot find at least one of the selected images.", null)), got)
    }

    @Test fun copiesEachImageToItsOwnFile() {
        // Both files are named photo.jpg in different directories, so copies that shared a name
        // would overwrite each other and the contents would not differ.
        val uris = listOf("a" to "FIRST", "b" to "SECOND").map { (dir, text) -> Uri.fromFile(File(RuntimeEnvironment.getApplication().filesDir, "$dir/photo.jpg").apply { parentFile.mkdirs(); writeText(text) }) }
        val picked = Intent().apply { clipData = ClipData.newRawUri(null, uris[0]).apply { addItem(ClipData.Item(uris[1])) } }
        var paths: List<*>? = null
        IntentResultRunnable(ij.c_2(RuntimeEnvironment.getApplication()) { paths = it[0] as List<*> }, -1, picked, 1).run()
        // Reading FIRST and SECOND back, and finding that both paths still end in photo.jpg, shows
        // two separate copies that keep the file name.
        Assert.assertEquals(listOf("FIRST", "SECOND", true), paths!!.map { File(it as String).readText() } + paths!!.all { (it as String).endsWith("photo.jpg") })
    }
}
