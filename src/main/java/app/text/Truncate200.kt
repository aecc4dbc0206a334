/*
 * Keeps only the first 200 characters; shorter strings pass through unchanged.
 */
package app.text

object Truncate200 : (String) -> String {
    override fun invoke(s: String) = if (s.length > 200) s.substring(0, 200) else s
}
