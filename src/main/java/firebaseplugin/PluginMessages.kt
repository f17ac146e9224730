/*
 * Links the plug-in's host API to the core plug-in: completeWith passes a task completion source
 * and an initialize reply to FirebaseCorePlugin.listenToResponse.
 */
package firebaseplugin

import com.google.android.gms.tasks.TaskCompletionSource
import firebasecore.CoreMessages
import firebasecore.FirebaseCorePlugin

interface PluginMessages {
    interface PluginHostApi
}

/**
 * Reuses the core plug-in's initialize reply type as the reply completeWith takes.
 */
typealias ResultReply = CoreMessages.FirebaseCoreHostApi.InitializeReply

class PluginHostApiImpl : PluginMessages.PluginHostApi {
    companion object {
        @JvmStatic
        fun completeWith(source: TaskCompletionSource<Any?>, reply: ResultReply) = FirebaseCorePlugin.listenToResponse(source, reply)
    }
}
