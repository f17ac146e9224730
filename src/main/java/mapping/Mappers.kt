/*
 * Mapper is a ValueFunction that can be written as a lambda.
 */
package mapping

interface Mappers {
    fun interface Mapper : functions.ValueFunction
}
