package util

/**
 * Joins short texts for logs, ids and labels: two or three parts, or a text and a number.
 */
object MessageFormatter {

    /** [prefix] followed by [text] ("null" when it is null). */
    @JvmStatic
    fun concat(prefix: String?, text: String?): String = prefix + text

    /** [prefix] followed by [number]; "Unknown index: " and 3 give "Unknown index: 3". */
    @JvmStatic
    fun concat(number: Int, prefix: String?): String = prefix + number

    /** The three parts one after the other, as their string forms. */
    @JvmStatic
    fun join(first: Any?, second: Any?, third: Any?): String = "$first$second$third"
}
