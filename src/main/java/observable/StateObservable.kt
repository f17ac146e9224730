/*
 * Re-declares the surface package's state observer under the observable package.
 */
package observable

interface StateObservable {
    fun interface Observer : surface.StateObservable.Observer
}
