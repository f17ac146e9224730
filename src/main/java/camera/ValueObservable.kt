package camera

import java.util.concurrent.atomic.AtomicReference

/** An observable whose source keeps its latest value or error. */
class ValueObservable {
    val source = Source()

    class Source : AtomicReference<ResultHolder?>() {
        fun currentValue(): Any? = get()
    }

    class ResultHolder(val value: Any?, val error: Throwable?)
}
