/*
 * A function object that reports the activity as fully drawn when invoked.
 */
package app.runnables

import androidx.activity.ComponentActivity

class FullyDrawnCallback(val activity: ComponentActivity) : () -> Unit {
    override fun invoke(): Unit {
        activity.reportFullyDrawn()
    }
}
