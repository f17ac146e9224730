/*
 * Declares an exception with message and cause, an alias for SurfaceResult, and empty classes.
 */
package f0

/** An image-processing failure. */
class p0_2(message: String, cause: Throwable) : Exception(message, cause)

typealias i_2 = usecases.SurfaceResult

class o0_2 {
    class h_2
}
