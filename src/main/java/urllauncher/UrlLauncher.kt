package urllauncher

import android.content.Context
import util.Assertions

object LauncherMessages {
    interface UrlLauncherApi

    @JvmStatic
    fun wrapError(error: Throwable) = Assertions.wrapError(error)
}

class UrlLauncher(@JvmField val context: Context) : LauncherMessages.UrlLauncherApi
