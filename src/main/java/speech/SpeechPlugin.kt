package speech

import android.speech.SpeechRecognizer
import android.util.Log

/** Speech-recognition plug-in; holds the recognizer while one is in use. */
class SpeechPlugin(var recognizer: SpeechRecognizer?) {
    fun log(msg: String) = Log.d("SpeechPlugin", msg)
}
