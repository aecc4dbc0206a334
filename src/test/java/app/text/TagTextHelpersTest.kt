/*
 * clean applies the steps from the inside out: lowercase, sanitize invalid characters, strip a
 * trailing colon, cut to 200 characters, then drop the tag unless it starts with a letter.
 */
package app.text

import app.util.hex.HexByteFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The text steps that clean up a tag, and the hex byte formatter. */
class TagTextHelpersTest {
    private fun clean(raw: String): String? =
        StartsWithLetterFilter(Truncate200(TrailingColonStripper(InvalidCharSanitizer(LowercaseTransform(raw)))))

    @Test
    fun tagIsLowercasedSanitizedAndStripped() {
        // Traced: "Env:Prod EU:" becomes "env:prod eu:", then the space becomes "_", and stripping
        // the trailing colon gives "env:prod_eu".
        assertEquals("env:prod_eu", clean("Env:Prod EU:"))
        assertEquals(200, clean("a".repeat(250))!!.length)
    }

    @Test
    fun tagNotStartingWithALetterIsDropped() {
        assertNull(clean("1abc"))
        assertNull(clean(""))
    }

    @Test
    fun hexKeepsOnlyTheLowByte() {
        // Only the low byte is printed, as two digits: 300 is 0x12C and gives "2c", -1 gives "ff",
        // and 10 is padded to "0a".
        assertEquals("2c", HexByteFormatter(300))
        assertEquals("ff", HexByteFormatter(-1))
        assertEquals("0a", HexByteFormatter(10))
    }
}
