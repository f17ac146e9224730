// Stand-in for Firebase Auth (FirebaseAuth, FirebaseUser): a sign-in service, not rebuilt; its backend answers at once.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseAuth private constructor() {
    @JvmField
    val e = Backend()

    @JvmField
    var k: String? = null

    var currentUser: FirebaseUser? = null

    /** Issues a new multi-factor session token for a user's multi-factor handle. */
    class Backend {
        fun zza(multiFactor: Any, tenantId: String?): Task<Any?> = Tasks.forResult(UUID.randomUUID().toString())
    }

    companion object {
        private val instances = HashMap<FirebaseApp, FirebaseAuth>()

        @JvmStatic
        fun getInstance(app: FirebaseApp) = synchronized(instances) { instances.getOrPut(app) { FirebaseAuth() } }
    }
}

class FirebaseUser(private val app: FirebaseApp) {
    val enrolledFactors = HashMap<String?, Any?>()

    fun getApp() = app
}
