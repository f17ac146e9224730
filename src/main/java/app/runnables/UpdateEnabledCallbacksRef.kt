/*
 * A function reference bound to an OnBackPressedDispatcher that calls its updateEnabledCallbacks
 * method when invoked. The super constructor records the receiver, owner class, name and JVM
 * signature.
 */
package app.runnables

import androidx.activity.OnBackPressedDispatcher
import kotlin.jvm.internal.FunctionReferenceImpl

class UpdateEnabledCallbacksRef(receiver: OnBackPressedDispatcher) : FunctionReferenceImpl(0, receiver, OnBackPressedDispatcher::class.java, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0), kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() {
        (receiver as OnBackPressedDispatcher).updateEnabledCallbacks()
    }
}
