// Stand-in for com.google.firebase.firestore.FirebaseFirestore: a database service, not rebuilt.
package com.google.firebase.firestore

class FirebaseFirestore
