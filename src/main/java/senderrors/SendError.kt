/*
 * Declares SendError, an empty class with no fields or methods.
 */
package senderrors

class SendError
