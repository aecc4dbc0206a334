/*
 * The implementation must behave as the library's value class does. Equality holds in both
 * directions, the hash code and the string form match, and null boundaries are refused.
 */
package app.stats.opencensus

import io.opencensus.stats.BucketBoundaries
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** The stats bucket boundaries agree with OpenCensus's own BucketBoundaries value. */
class BucketBoundariesImplTest {
    @Test
    fun boundariesMatchTheLibraryValue() {
        val bounds = listOf(1.0, 5.0, 10.0)
        val ours = BucketBoundariesImpl(bounds)
        val library = BucketBoundaries.create(bounds)

        assertEquals(library, ours)
        assertEquals(ours, library)
        // The hash is the boundary list's hash XOR 1000003, the same formula that makes it equal
        // the library's hash on the next line.
        assertEquals(bounds.hashCode() xor 1000003, ours.hashCode())
        assertEquals(library.hashCode(), ours.hashCode())
        assertEquals("BucketBoundaries{boundaries=[1.0, 5.0, 10.0]}", ours.toString())
        // A shorter boundary list is a different value.
        assertNotEquals(BucketBoundaries.create(listOf(1.0, 5.0)), ours)
    }

    @Test(expected = NullPointerException::class)
    fun nullBoundariesAreRejected() {
        BucketBoundariesImpl(null)
    }
}
