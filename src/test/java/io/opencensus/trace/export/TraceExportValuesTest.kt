/*
 * Builds each hand-written value class and the library's own factory result from the same inputs.
 * It then checks equals in both directions, the exact hash formula, toString, and inequality when
 * one field differs.
 */
package io.opencensus.trace.export

import io.opencensus.common.Timestamp
import io.opencensus.trace.Annotation
import io.opencensus.trace.export.SpanData.TimedEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** The span-store summary and timed-events values agree with OpenCensus's own values. */
class TraceExportValuesTest {
    @Test
    fun runningSpanSummaryMatchesTheLibraryValue() {
        val ours = PerSpanNameSummaryValue(3)
        val library = RunningSpanStore.PerSpanNameSummary.create(3)

        // Both directions are checked because equality has to hold symmetrically across the two
        // classes.
        assertEquals(library, ours)
        assertEquals(ours, library)
        // 3 xor 1000003 is 1000000: 1000003 is 0xF4243, and clearing its low two bits gives
        // 0xF4240.
        assertEquals(3 xor 1000003, ours.hashCode())
        assertEquals(library.hashCode(), ours.hashCode())
        assertEquals("PerSpanNameSummary{numRunningSpans=3}", ours.toString())
        assertNotEquals(RunningSpanStore.PerSpanNameSummary.create(4), ours)
    }

    @Test
    fun timedEventsMatchTheLibraryValue() {
        val events = listOf(TimedEvent.create(Timestamp.create(1, 2), Annotation.fromDescription("start")))
        val ours = TimedEventsValue(events, 2)
        val library = SpanData.TimedEvents.create(events, 2)

        assertEquals(library, ours)
        assertEquals(ours, library)
        // The events hash xor 1000003, multiplied by 1000003 in Int arithmetic where overflow
        // wraps, then xor the dropped count 2.
        assertEquals(((events.hashCode() xor 1000003) * 1000003) xor 2, ours.hashCode())
        assertEquals(library.hashCode(), ours.hashCode())
        assertEquals("TimedEvents{events=$events, droppedEventsCount=2}", ours.toString())
        assertNotEquals(SpanData.TimedEvents.create(events, 1), ours)
    }

    /**
     * The constructor must reject null events with a NullPointerException rather than store them.
     */
    @Test(expected = NullPointerException::class)
    fun nullEventsAreRejected() {
        TimedEventsValue(null, 0)
    }
}
