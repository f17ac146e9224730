/*
 * Starts the settings activity named by an intent action and then answers the reply with a null
 * success; SettingsReply is the channel's list reply.
 */
package settings

import android.content.Context
import android.content.Intent
import channel.ListReply

interface SettingsMessages {
    interface SettingsHostApi
}

typealias SettingsReply = ListReply

class SettingsPlugin {
    /** Opens the system settings screen [action], in a new task when asked. */
    class HostApiHandler(private val context: Context) : SettingsMessages.SettingsHostApi {
        fun openSettings(action: String?, asAnotherTask: Boolean?, reply: SettingsReply) {
            val intent = Intent(action)
            // A null flag counts as false.
            if (asAnotherTask == true) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            reply.success(null)
        }
    }
}
