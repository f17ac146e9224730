// Stand-in for play-services-basement's minified b_2 (background detector): the one instance e, its flag a true while the app is in the background.
package com.google.android.gms.common.api.internal

import java.util.concurrent.atomic.AtomicBoolean

class b_2 {
    @JvmField val a = AtomicBoolean()

    companion object {
        @JvmField val e = b_2()
    }
}
