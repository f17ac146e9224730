// Stand-in for com.google.firebase.messaging.FirebaseMessaging: its auto-init setting (f) and token sync (l).
package com.google.firebase.messaging

import android.content.Context

class FirebaseMessaging(val context: Context, val a: App) {
    val f = AutoInit(this)
    var syncStarted = false

    fun l() {
        syncStarted = true
    }

    /** The app's explicit auto-init choice d, read from preferences by a(); null leaves it to the app's default. */
    class AutoInit(val `this$0`: FirebaseMessaging) {
        var d: Boolean? = null
        private var read = false

        fun a() {
            if (read) return
            read = true
            val prefs = `this$0`.context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
            if (prefs.contains("auto_init")) d = prefs.getBoolean("auto_init", true)
        }
    }

    /** The Firebase app: k() tells whether data collection is on by default. */
    class App(private val dataCollectionDefaultEnabled: Boolean) {
        fun k() = dataCollectionDefaultEnabled
    }
}
