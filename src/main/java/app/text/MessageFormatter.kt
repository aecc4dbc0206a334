package app.text

/**
 * Builds a log line from a fixed text and the number that follows it.
 */
object MessageFormatter {
    /** `prefix` + [value], as in "Orientation Changed: 90". */
    @JvmStatic
    fun concat(value: Int, prefix: String): String = prefix + value
}
