/*
 * Declares EngineBridge, holding only an empty Listener interface and no behaviour.
 */
package engine

class EngineBridge {
    interface Listener
}
