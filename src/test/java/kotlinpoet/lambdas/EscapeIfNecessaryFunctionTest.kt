package kotlinpoet.lambdas

import org.junit.Assert.assertEquals
import org.junit.Test

/** Names that Kotlin can't take as they are get backticks; others stay as they are. */
class EscapeIfNecessaryFunctionTest {
    @Test
    fun escapesKeywordsAndSpacesOnly() {
        assertEquals("`class`", EscapeIfNecessaryFunction("class"))
        assertEquals("`foo bar`", EscapeIfNecessaryFunction("foo bar"))
        assertEquals("userName", EscapeIfNecessaryFunction("userName"))
    }
}
