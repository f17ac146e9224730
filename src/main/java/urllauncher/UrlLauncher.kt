/*
 * LauncherMessages defines the launcher API and an alias for it, and wraps errors through
 * Assertions.wrapError; UrlLauncher implements that API over a Context.
 */
package urllauncher

import android.content.Context
import util.Assertions

object LauncherMessages {
    interface UrlLauncherApi
    typealias LauncherHostApi = UrlLauncherApi

    @JvmStatic
    fun wrapError(error: Throwable) = Assertions.wrapError(error)
}

class UrlLauncher(@JvmField val context: Context) : LauncherMessages.UrlLauncherApi

typealias LauncherHostApiImpl = UrlLauncher
