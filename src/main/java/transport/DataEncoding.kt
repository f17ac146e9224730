package transport

class DataEncoding(val name: String)

data class DeliveryContext(val backendName: String)
