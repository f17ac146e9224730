package crash

import java.util.concurrent.atomic.AtomicReference

interface NativeComponent

/** Stands for the native crash component until it is available. */
class NativeComponentProxy {
    @JvmField val component = AtomicReference<NativeComponent>()
}
