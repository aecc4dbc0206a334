package app.perf.codec

import com.google.firebase.perf.v1.ApplicationProcessState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Wire numbers of the process state: known ones map and verify, unknown ones do not. */
class ProcessStateVerifierTest {
    @Test
    fun knownNumbersMapAndVerify() {
        assertEquals(ApplicationProcessState.BACKGROUND, ProcessStateEnumMap().findValueByNumber(2))
        assertTrue(ProcessStateVerifier.INSTANCE.isInRange(1))
    }

    @Test
    fun unknownNumbersAreRejected() {
        assertNull(ProcessStateEnumMap().findValueByNumber(42))
        assertFalse(ProcessStateVerifier.INSTANCE.isInRange(-1))
    }
}
