/*
 * Declares a nested single-method callback that receives a possibly null Typeface.
 */
package r1

import android.graphics.Typeface

class d_2 {
    fun interface d_3 {
        fun c(typeface: Typeface?)
    }
}
