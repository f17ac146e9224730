package logging

import android.util.Log
import java.util.concurrent.Executor

/** Crashlytics' logger. */
class CrashLog(private val tag: String) {
    fun debug(message: String) {
        Log.d(tag, message)
    }

    fun warn(message: String, error: Throwable?) {
        Log.w(tag, message, error)
    }

    companion object {
        @JvmField
        val DEFAULT = CrashLog("FirebaseCrashlytics")

        /** Runs each task at once, on the calling thread. */
        @JvmStatic
        fun directExecutor() = Executor(Runnable::run)
    }
}
