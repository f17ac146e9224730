/*
 * Writes error and debug lines to the Android log under a tag.
 */
package core

import android.util.Log

object AppLog {
    fun error(tag: String, msg: String) = Log.e(tag, msg)

    fun debug(tag: String, msg: String) = Log.d(tag, msg)
}
