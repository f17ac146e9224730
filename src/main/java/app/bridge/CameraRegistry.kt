package app.bridge

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.f_2

/** Follows a client task; [tag] 14, the only one, requires the document data that the task read from the cache. */
class CameraRegistry(val tag: Int) : Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>) = task.result ?: throw f_2("The document is not in the local cache.")
}
