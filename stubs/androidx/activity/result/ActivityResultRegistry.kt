// Stand-in for androidx.activity's ActivityResultRegistry and ActivityResultCallback.
package androidx.activity.result

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

fun interface ActivityResultCallback<O> {
    fun onActivityResult(result: O)
}

/** Request codes map to keys, keys to callbacks; a result with no launched callback stays pending. */
open class ActivityResultRegistry {
    val a = HashMap<Int, String>()
    val d = ArrayList<String>()
    val e = HashMap<String, a_2>()
    val f = HashMap<String, Any?>()
    val g_4 = HashMap<String, Pair<Int, Intent?>>()

    @Suppress("UNCHECKED_CAST")
    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val key = a[requestCode] ?: return false
        val holder = e[key]
        if (holder?.a != null && d.remove(key)) {
            (holder.a as ActivityResultCallback<Any?>).onActivityResult(holder.b.parseResult(resultCode, data))
        } else {
            f.remove(key)
            g_4[key] = resultCode to data
        }
        return true
    }

    class a_2(val a: ActivityResultCallback<*>?, val b: ActivityResultContract<*, *>)
}
