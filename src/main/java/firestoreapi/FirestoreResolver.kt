package firestoreapi

import com.google.firebase.firestore.FirebaseFirestore

object FirestoreResolver {
    /** The plug-in's Firestore instances, by app and database. */
    val instances = HashMap<FirestoreMessages.AppInfo, FirebaseFirestore>()

    fun firestoreFor(app: FirestoreMessages.AppInfo) = synchronized(instances) { instances.getValue(app) }
}
