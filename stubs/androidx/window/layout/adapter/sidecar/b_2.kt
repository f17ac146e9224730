// Stand-in for androidx.window's minified sidecar backend (b_2) and its layout-change callback wrapper (b_3).
package androidx.window.layout.adapter.sidecar

import java.util.function.Consumer
import layout.LayoutInfoHolder

class b_2 {
    class b_3(val c: Consumer<LayoutInfoHolder>)
}
