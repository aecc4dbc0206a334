/*
 * Keeps strings starting with a-z; others, including empty strings, become null.
 */
package app.text

object StartsWithLetterFilter : (String) -> String? {
    override fun invoke(s: String) = if (s.getOrNull(0) in 'a'..'z') s else null
}
