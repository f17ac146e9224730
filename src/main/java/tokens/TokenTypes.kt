package tokens

/** How a stored App Check token is written. */
enum class TokenTypes {
    DEFAULT, RAW;

    companion object {
        fun fromString(s: String) = valueOf(s)
    }
}
