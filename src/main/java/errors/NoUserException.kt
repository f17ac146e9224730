/*
 * Thrown when an operation needs a signed-in user and none is present.
 */
package errors

class NoUserException : Exception("No user is signed in")
