/*
 * Equality goes by the set of updated keys alone: a different ConfigUpdate subclass with the same
 * keys in another order is equal.
 */
package app.remoteconfig.tasks

import com.google.firebase.remoteconfig.ConfigUpdate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ConfigUpdateImplTest {

    @Test
    fun updatesWithTheSameKeysAreEqualWhateverTheirClassAndNullKeysAreRefused() {
        val update = ConfigUpdateImpl(setOf("feed_page_size", "theme"))
        val other = object : ConfigUpdate() {
            override fun getUpdatedKeys() = setOf("theme", "feed_page_size")
        }

        assertEquals(update, other)
        assertEquals(update.hashCode(), ConfigUpdateImpl(setOf("theme", "feed_page_size")).hashCode())
        assertNotEquals(update, ConfigUpdateImpl(setOf("theme")))
        // A null key set fails at construction with NullPointerException, so no update ever holds
        // null keys.
        assertThrows(NullPointerException::class.java) { ConfigUpdateImpl(null) }
    }
}
