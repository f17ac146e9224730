/*
 * a holds common.LogConstants.sdkLevel, read when the object is first initialized.
 */
package ga

object b0_2 {
    val a = common.LogConstants.sdkLevel
}
