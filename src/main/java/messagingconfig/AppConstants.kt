package messagingconfig

import android.os.Build

object AppConstants {
    val level = Build.VERSION.SDK_INT
}
