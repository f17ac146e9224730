package transport

interface Transport<T>

enum class Priority { DEFAULT, VERY_LOW, HIGHEST }
