// Stand-in for Firestore's minified f_2, its exception.
package com.google.firebase.firestore

class f_2(message: String) : Exception(message)
