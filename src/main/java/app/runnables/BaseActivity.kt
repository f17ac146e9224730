package app.runnables

/** The app's activity base and its back dispatcher: androidx.activity's, under the names these runnables use. */
typealias BaseActivity = androidx.activity.ComponentActivity
typealias BackPressedDispatcher = androidx.activity.OnBackPressedDispatcher
