package app.bridge

import firestorecore.Batch
import firestorecore.FirestoreClient
import functions.ValueFunction

/** A function run on a Firestore client; [kind] 2, the only one, writes batch [target]'s mutations and returns the write's task. */
class ChannelHandler(val target: Any?, val kind: Int) : ValueFunction {
    override fun apply(value: Any?): Any? = (value as FirestoreClient).write((target as Batch).mutations)
}
