// Stand-in for androidx.activity's ActivityResultContract.
package androidx.activity.result.contract

import android.content.Intent

/**
 * Unlike androidx, this stub has no abstract createIntent.
 */
abstract class ActivityResultContract<I, O> {
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    class SynchronousResult<T>(val a: T)
}
