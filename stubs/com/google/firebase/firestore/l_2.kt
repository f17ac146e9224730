// Stand-in for Firestore's minified l_2 (document reference): its key a in instance b.
package com.google.firebase.firestore

import model.DocKey

class l_2(@JvmField val a: DocKey, @JvmField val b: FirebaseFirestore)
