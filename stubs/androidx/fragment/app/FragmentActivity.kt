// Stand-in for androidx.fragment.app.FragmentActivity.
package androidx.fragment.app

import androidx.activity.ComponentActivity

/**
 * Empty here, unlike androidx, which adds fragment management.
 */
open class FragmentActivity : ComponentActivity()
