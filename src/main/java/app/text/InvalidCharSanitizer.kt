/*
 * Replaces each character outside a-z, digits and _:./- with underscore.
 */
package app.text

object InvalidCharSanitizer : (String) -> String {
    override fun invoke(s: String) = s.replace(Regex("[^a-z0-9_:./-]"), "_")
}
