package transport

/** Where and how urgently events are delivered. */
data class DeliveryContext(val backend: String, val priority: Priority = Priority.DEFAULT) {
    fun withPriority(priority: Priority) = copy(priority = priority)
}
