/*
 * D holds common.LogConstants.sdkLevel, read when the object is first initialized.
 */
package k9

object b_2 {
    val D = common.LogConstants.sdkLevel
}
