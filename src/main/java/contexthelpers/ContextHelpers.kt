/*
 * Makes compat's ContextHelper available under the name ContextHelpers.
 */
package contexthelpers

typealias ContextHelpers = compat.ContextHelper
