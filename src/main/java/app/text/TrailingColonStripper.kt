/*
 * Drops one trailing colon, so "a::" becomes "a:" and "b" stays.
 */
package app.text

object TrailingColonStripper : (String) -> String {
    override fun invoke(s: String) = if (s.endsWith(':')) s.substring(0, s.lastIndex) else s
}
