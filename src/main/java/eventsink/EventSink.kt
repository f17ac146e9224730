/*
 * Gives the nested type pi.d_2.a_2 the name EventSink.
 */
package eventsink

typealias EventSink = pi.d_2.a_2
