/*
 * Thin wrappers over AppLogger.
 */
package logging

object Diagnostics {
    /**
     * The message goes in as the "%s" argument, so a percent sign in it is never read as a format
     * code.
     */
    fun log(level: Int, tag: String, message: String) = AppLogger.log(level, tag, "%s", message)

    fun debug(tag: String, message: String) = log(1, tag, message)
}
