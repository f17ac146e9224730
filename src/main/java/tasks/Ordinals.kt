package tasks

object Ordinals {
    fun of(value: Enum<*>) = value.ordinal

    /** A write's type code is already its branch: 1 update, 2 set, 3 delete. */
    fun indexOf(type: Int) = type
}
