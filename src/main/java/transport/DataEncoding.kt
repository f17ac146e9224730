package transport

class DataEncoding(val name: String)
