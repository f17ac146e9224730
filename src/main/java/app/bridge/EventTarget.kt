/*
 * Declares EventTarget, an interface with no members, usable only as a type.
 */
package app.bridge

interface EventTarget
