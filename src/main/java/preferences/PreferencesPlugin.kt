/*
 * Declares the preferences API and a plug-in bound to one SharedPreferences instance; wrapError
 * passes to Assertions.
 */
package preferences

import android.content.SharedPreferences
import util.Assertions

object PreferencesMessages {
    interface PreferencesApi

    @JvmStatic
    fun wrapError(error: Throwable) = Assertions.wrapError(error)
}

class PreferencesPlugin(@JvmField val preferences: SharedPreferences) : PreferencesMessages.PreferencesApi
