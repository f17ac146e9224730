/*
 * An empty track format type; the codec code uses mediacommon.TrackFormat instead.
 */
package media

class TrackFormat
