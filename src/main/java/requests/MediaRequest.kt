/*
 * Makes MediaRequest another name for pickrequest's MediaPickRequest type.
 */
package requests

typealias MediaRequest = pickrequest.MediaPickRequest
