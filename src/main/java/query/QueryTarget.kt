/*
 * Makes QueryTarget another name for the sync package's Target type.
 */
package query

typealias QueryTarget = sync.Target
