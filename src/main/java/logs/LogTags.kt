/*
 * Builds log tags, e.g. tag("Uploader") gives "Transport.Uploader".
 */
package logs

object LogTags {
    fun tag(suffix: String) = "Transport.$suffix"
}
