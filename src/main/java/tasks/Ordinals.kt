package tasks

object Ordinals {
    fun of(value: Enum<*>) = value.ordinal
}
