/*
 * A single-method listener that receives one Change through onChange.
 */
package watchers

import changes.Change

fun interface ChangeListener {
    fun onChange(change: Change)
}
