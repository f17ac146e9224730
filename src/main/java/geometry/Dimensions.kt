/*
 * A width and height pair, compared by value as a data class.
 */
package geometry

data class Dimensions(val width: Int, val height: Int)
