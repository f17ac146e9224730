package customtabs

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Finds a browser package that serves custom tabs: the default browser first (unless ignored), then [packages]. */
object TabsClient {
    @JvmStatic
    fun getPackageName(context: Context, packages: List<String>, ignoreDefault: Boolean): String? {
        val packageManager = context.packageManager
        val candidates = ArrayList(packages)
        val browser = packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://")), 0)?.activityInfo?.packageName
        if (!ignoreDefault && browser != null) candidates.add(0, browser)
        return candidates.firstOrNull {
            packageManager.resolveService(Intent("android.support.customtabs.action.CustomTabsService").setPackage(it), 0) != null
        }
    }
}
