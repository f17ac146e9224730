/*
 * Makes threading.Threads another name for threads.Threads, so both refer to one object.
 */
package threading

typealias Threads = threads.Threads
