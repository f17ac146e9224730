// Stand-in for androidx.emoji2.text's minified e_2: hands the load's outcome to the init callback, then shuts the loader's executor down.
package androidx.emoji2.text

import java.util.concurrent.ThreadPoolExecutor

class e_2(private val callback: d_2.h_2, private val executor: ThreadPoolExecutor) : d_2.h_2() {
    override fun a(t: Throwable) {
        try { callback.a(t) } finally { executor.shutdown() }
    }

    override fun b(repo: MetadataRepo) {
        try { callback.b(repo) } finally { executor.shutdown() }
    }
}
