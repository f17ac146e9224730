/*
 * u throws IllegalArgumentException through require when the condition is false.
 */
package dc

object b_2 {
    fun u(condition: Boolean) = require(condition)
}
