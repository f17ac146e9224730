// Stand-in for Firestore's minified c_2: a read of the document at key a from the local cache.
package com.google.firebase.firestore

import model.DocKey

class c_2(@JvmField val a: DocKey)
