package df

import java.util.concurrent.Semaphore

/** Limits the tasks running at once to [permits]: each takes a permit of [a]. */
class d_2(permits: Int) {
    val a = Semaphore(permits)
}
