/*
 * Declares Change, an empty class with no state or behaviour.
 */
package changes

class Change
