/*
 * Declares TextCues, an empty class with no members or state.
 */
package text

class TextCues
