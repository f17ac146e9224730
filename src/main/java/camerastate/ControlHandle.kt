package camerastate

import concurrent.ObservableFuture
import java.util.concurrent.Callable
import java.util.concurrent.Executor

/** Starts a camera operation on executor; begin gives the future of its outcome. */
class ControlHandle(private val executor: Executor, private val operation: Callable<Any?>) {
    fun begin() = ObservableFuture(operation).also(executor::execute)
}

class FlagState(@JvmField val enabled: Boolean)

class ValueState(val value: Long)
