// Stand-in for androidx.profileinstaller's ProfileInstallerInitializer, with its minified b_2.
package androidx.profileinstaller

import android.os.Handler
import android.os.Looper

class ProfileInstallerInitializer {
    object b_2 {
        fun a(looper: Looper): Handler = Handler.createAsync(looper)
    }
}
