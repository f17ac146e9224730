/*
 * Declares Violation, an open unchecked exception carrying an optional message.
 */
package strictmode

open class Violation(message: String?) : RuntimeException(message)
