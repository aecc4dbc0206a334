/*
 * Creates export components directly and compares their stores. Names registered on a sampled-span
 * store stay with the component that received them. The running-span store is one instance across
 * components and holds no spans.
 */
package tracing.export

import io.opencensus.trace.export.RunningSpanStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The export component keeps one sampled store per component, and nothing runs or is exported. */
class ExportComponentImplTest {
    @Test
    fun sampledStoreIsKeptPerComponentAndNoSpanRuns() {
        val component = ExportComponentImpl()
        component.getSampledSpanStore().registerSpanNamesForCollection(listOf("feed.load"))

        assertEquals(setOf("feed.load"), component.getSampledSpanStore().registeredSpanNamesForCollection)
        // A fresh component has its own sampled store, so the earlier registration does not show
        // up.
        assertTrue(ExportComponentImpl().getSampledSpanStore().registeredSpanNamesForCollection.isEmpty())

        val running = component.getRunningSpanStore()
        // The running store comes back as the same instance from a different component, unlike the
        // sampled store.
        assertSame(running, ExportComponentImpl().getRunningSpanStore())
        assertTrue(running.summary.perSpanNameSummary.isEmpty())
        assertTrue(running.getRunningSpans(RunningSpanStore.Filter.create("feed.load", 0)).isEmpty())
    }
}
