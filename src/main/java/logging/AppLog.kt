/*
 * Makes the core log type usable under the logging package.
 */
package logging

typealias AppLog = core.AppLog
