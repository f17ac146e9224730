/*
 * Reports an exception as a call's error, and joins path segments with dots, e.g. [a, b] gives
 * "a.b".
 */
package firestoreutil

import firestoreapi.FirestoreMessages

object ErrorReporter {
    fun reportError(result: FirestoreMessages.ResultCallback, error: Exception) = result.error(error)
}

object FieldPathConverter {
    /** Each path's segments, joined by dots. */
    fun toFieldPaths(paths: List<List<String>>) = paths.map { it.joinToString(".") }
}
