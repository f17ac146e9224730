/*
 * Declares StatsObserver, a marker interface that declares no methods at all.
 */
package stats

interface StatsObserver
