/*
 * Carries the media type to pick; reading it before it is set throws.
 */
package pickrequest

import pickcontract.MediaPicker

class MediaPickRequest {
    lateinit var mediaType: MediaPicker.MediaType
}
