package tasks

import java.util.concurrent.Executor

fun interface CompletionReply {
    fun reply(value: Any?)
}

/** Capture-session controller: the config waiting to be applied, and the one in force. */
class SessionController(@JvmField val executor: Executor) {
    @JvmField var pendingConfig: Any? = null
    @JvmField var sessionConfig: Any? = null

    fun updateSessionConfig() {
        sessionConfig = pendingConfig
    }
}

class ResetHandler(@JvmField val registry: Any) : camera.CameraApi.ResetHostApi
