package mediaconfig

import android.os.Build

object LogConstants {
    val level = Build.VERSION.SDK_INT
}
