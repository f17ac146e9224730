package ui

import android.content.Context
import encoder.Encoder
import java.io.File

/** Runs one action on target, chosen by tag: 7 starts an encoder, 18 marks the app's start-up profile as installed. */
class TaggedTask(val target: Any?, val tag: Int) : Runnable {
    override fun run() {
        when (tag) {
            7 -> (target as Encoder).start()
            18 -> File((target as Context).codeCacheDir, "profileInstalled").createNewFile()
        }
    }
}

class ViewAction
