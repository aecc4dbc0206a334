package xml

/**
 * The kinds of XML attribute local names the app tells apart; any other name is [UNSUPPORTED].
 */
enum class LocalNameType {
    ID,
    CLASS,
    STYLE,
    UNSUPPORTED;

    companion object {
        /** The type named by [name] (case-insensitive), or [UNSUPPORTED]. */
        @JvmStatic
        fun fromName(name: String?): LocalNameType =
            entries.firstOrNull { it != UNSUPPORTED && it.name.equals(name, ignoreCase = true) } ?: UNSUPPORTED
    }
}
