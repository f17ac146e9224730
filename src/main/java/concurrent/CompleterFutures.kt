/*
 * Makes ResultHolder's ResultObserver available under the CompleterFutures name.
 */
package concurrent

object CompleterFutures {
    typealias ResultObserver = futures.ResultHolder.ResultObserver
}
