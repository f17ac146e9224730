// Stand-in for com.google.firebase.firestore.FirebaseFirestore: an instance's context (b), database id (c) and persistence key (d).
package com.google.firebase.firestore

import android.content.Context

class FirebaseFirestore(val b: Context, val c: String, val d: String)
