package appcore

typealias AppInstance = com.google.firebase.FirebaseApp
