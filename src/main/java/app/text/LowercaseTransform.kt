/*
 * Lowercases text with US locale rules, whatever the device locale.
 */
package app.text

import java.util.Locale

object LowercaseTransform : (String) -> String {
    override fun invoke(s: String) = s.lowercase(Locale.US)
}
