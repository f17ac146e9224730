/*
 * Declares FrameInfo, a class with no state or methods.
 */
package camera

class FrameInfo
