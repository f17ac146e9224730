/*
 * Makes mediautil's ValueConsumer available under the consumers package.
 */
package consumers

typealias ValueConsumer = mediautil.ValueConsumer
