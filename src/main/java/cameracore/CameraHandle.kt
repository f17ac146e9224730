/*
 * Wraps a camera's info, which is itself a holder of one nullable value.
 */
package cameracore

class CameraHandle(@JvmField val info: Info) {
    class Info(@JvmField val value: Any?)
}
