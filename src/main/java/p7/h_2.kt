package p7

import android.content.Intent
import android.speech.SpeechRecognizer

/** Speech plug-in: recognizer [O] listens with intent [P]. */
class h_2(var O: SpeechRecognizer?, val P: Intent)

/** A method call and its reply [b]. */
class a_2(val b: pi.k_2.d_2)
