// Stand-in for androidx.camera.core's minified e_2: an image reader.
package androidx.camera.core

class e_2
