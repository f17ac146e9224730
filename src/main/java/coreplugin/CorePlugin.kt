package coreplugin

typealias CorePlugin = firebasecore.FirebaseCorePlugin

/** The Firebase core channel's names as the app-settings side uses them. */
object CoreMessages {
    interface HostApi {
        typealias BroadcastFlow = firebasecore.CoreMessages.FirebaseCoreHostApi.InitializeReply
    }
}

typealias CoreHostApiImpl = firebaseplugin.PluginHostApiImpl
