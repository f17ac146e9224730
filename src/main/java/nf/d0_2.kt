package nf

import android.content.SharedPreferences

/** Queue [d] saved in preferences [a] under key [b], each item followed by separator [c]. */
class d0_2(val a: SharedPreferences, val b: String, val c: String) {
    val d = ArrayDeque<String>()
}
