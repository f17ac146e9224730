package pluginloader

import com.google.firebase.FirebaseApp

/** Loads a plug-in's constants for an app; an [Entry] pairs the loader with its app. */
class PluginLoader {
    class Entry(val loader: PluginLoader, val app: FirebaseApp)
}
