/*
 * Declares the load task's Callback interface, which has no members.
 */
package loader

class LoadTask {
    interface Callback
}
