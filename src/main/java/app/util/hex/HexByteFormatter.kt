/*
 * Formats a number's low byte as two lowercase hex digits, for example 255 becomes ff.
 */
package app.util.hex

import java.util.Locale

object HexByteFormatter : (Number) -> String {
    override fun invoke(value: Number) = "%02x".format(Locale.US, value.toByte())
}
