/*
 * The message type that Sender keeps alongside its send errors.
 */
package messages

class OutgoingMessage
