package jobs

import firestorecore.FirestoreClient

/** A job on a Firestore client's queue; [tag] 17, the only one, deletes all of [target] client's index entries. */
class TaggedJob(val target: Any?, val tag: Int) : Runnable {
    override fun run() = (target as FirestoreClient).indexStore.entries.clear()
}
