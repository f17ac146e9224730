// Stand-in for Firestore's minified document snapshot d_2.
package com.google.firebase.firestore

import model.Doc
import model.DocKey

data class d_2(val firestore: FirebaseFirestore, val key: DocKey, val document: Doc?, val fromCache: Boolean, val hasPendingWrites: Boolean)
