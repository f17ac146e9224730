/*
 * Declares an empty Renderer class holding an empty nested Callback interface.
 */
package render

class Renderer {
    interface Callback
}
