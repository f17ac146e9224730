/*
 * Lets code in activityhelpers refer to compat.ActivityHelper as ActivityHelpers.
 */
package activityhelpers

typealias ActivityHelpers = compat.ActivityHelper
