/*
 * The metadata type handed to PlaybackEvents listeners.
 */
package metadata

class MetadataBundle
