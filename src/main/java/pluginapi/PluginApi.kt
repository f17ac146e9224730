/*
 * Declares an empty handler type inside PluginApi.
 */
package pluginapi

class PluginApi {
    interface Handler
}
