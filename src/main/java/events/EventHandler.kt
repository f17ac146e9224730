/*
 * Declares a single-method handler for Event, a class with no members.
 */
package events

fun interface EventHandler {
    fun handle(event: Event)
}

class Event
