package compat

import android.content.Context
import java.util.concurrent.Executor

object ContextHelper {
    @JvmStatic
    fun getMainExecutor(context: Context): Executor = context.mainExecutor
}
