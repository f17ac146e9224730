package firestoreapi

import channel.ListReply
import channel.MessageReply

/** The Firestore plug-in's channel messages. */
class FirestoreMessages {
    data class AppInfo(val appName: String, val databaseURL: String)

    /** Answers a call that returns nothing: [null], or the error list. */
    class ResultCallback(reply: MessageReply) : ListReply(ArrayList(), reply)

    /** One write of a batch: [type] 1 updates, 2 sets and 3 deletes the document at [path]; 0 is missing. */
    class WriteOperation(val type: Int, val path: String, val data: Map<String, Any?> = emptyMap(), val setOptions: SetOptions = SetOptions(null, null))

    class SetOptions(val merge: Boolean?, val mergeFields: List<List<String>>?)

    enum class IndexOperation { ENABLE, DISABLE, DELETE_ALL }
}
