/*
 * Makes z1.a_2 another name for mediautil.ValueConsumer.
 */
package z1

typealias a_2 = mediautil.ValueConsumer
