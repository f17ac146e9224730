/*
 * Exposes the device's Android SDK level, read once when the object initializes.
 */
package common

import android.os.Build

object LogConstants {
    val sdkLevel = Build.VERSION.SDK_INT
}
