package coreplugin

typealias CorePlugin = firebasecore.FirebaseCorePlugin
