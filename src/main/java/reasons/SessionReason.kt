/*
 * Declares SessionReason, an empty class with no fields or methods.
 */
package reasons

class SessionReason
