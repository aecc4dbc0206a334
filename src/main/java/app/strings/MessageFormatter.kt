package app.strings

/**
 * Builds a log line from a fixed text and an error message that may be missing.
 */
object MessageFormatter {
    /** [prefix] followed by [message]; a missing message reads "null", as string templates do. */
    @JvmStatic
    fun concat(prefix: String, message: String?): String = prefix + message
}
