// Stand-in for Firestore's minified document reference l_2: the database it belongs to.
package com.google.firebase.firestore

class l_2(@JvmField val b: FirebaseFirestore)
