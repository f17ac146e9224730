/*
 * Declares AnalyticsObserver, an interface with no members to implement.
 */
package analytics

interface AnalyticsObserver
