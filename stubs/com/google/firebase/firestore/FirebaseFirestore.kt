// Stand-in for com.google.firebase.firestore.FirebaseFirestore: an instance's context (b), database id (c), persistence key (d), client provider (k), data reader (h), settings (j) and index manager (m).
package com.google.firebase.firestore

import android.content.Context
import firestorecore.ClientProvider
import firestorecore.IndexManager
import firestorecore.UserDataReader
import functions.ValueFunction
import model.DocKey

class FirebaseFirestore(val b: Context, val c: String, val d: String) {
    @JvmField val k = ClientProvider()
    @JvmField val h = UserDataReader
    @JvmField var j = FirebaseFirestoreSettings()
    @JvmField var m: IndexManager? = null

    fun d(path: String) = l_2(DocKey(path), this)

    fun j(ref: l_2) = require(ref.b === this) { "Provided document reference is from a different Cloud Firestore instance." }

    fun a(function: ValueFunction): Any? {
        k.ensureConfigured()
        return function.apply(k.client)
    }
}

/** Settings: persistence on ([c]), and the cache settings [e] when given. */
class FirebaseFirestoreSettings(@JvmField val c: Boolean = true, @JvmField val e: Any? = null)
