/*
 * Makes DelayedTask in this package another name for runner.DelayedTask.
 */
package runners

typealias DelayedTask = runner.DelayedTask
