/*
 * Gathers set mutations for one Firestore instance, which are later committed together; set
 * refuses any use once the batch is committed.
 */
package firestorecore

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.l_2
import mutation.Mutation
import mutation.WriteCondition

/** A write batch of [firestore]: its mutations are committed together, once. */
class Batch(val firestore: FirebaseFirestore) {
    val mutations = ArrayList<Mutation>()
    /**
     * Once true, verifyNotCommitted throws IllegalStateException, so set adds no more mutations.
     */
    var committed = false

    fun verifyNotCommitted() = check(!committed) { "A write batch can no longer be used after commit() has been called." }

    fun set(ref: l_2, data: Map<String, Any?>, options: WriteOptions) {
        firestore.j(ref)
        verifyNotCommitted()
        // The write options decide whether the data replaces the document or is merged into it.
        mutations += options.changeOf(data).toMutation(ref.a, WriteCondition.NONE)
    }
}
