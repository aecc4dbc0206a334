/*
 * Holds a single running-span count as an immutable summary value with value-based equality,
 * hashing and text form.
 */
package io.opencensus.trace.export;

import util.CollectionUtil;

public final class PerSpanNameSummaryValue extends RunningSpanStore.PerSpanNameSummary {
    public final int numRunningSpans;

    public PerSpanNameSummaryValue(int i) {
        this.numRunningSpans = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality goes through getNumRunningSpans, so any PerSpanNameSummary implementation with
        // the same count is equal to this one.
        if (!(obj instanceof RunningSpanStore.PerSpanNameSummary) || this.numRunningSpans != ((RunningSpanStore.PerSpanNameSummary) obj).getNumRunningSpans()) {
            return false;
        }
        return true;
    }

    @Override // io.opencensus.trace.export.RunningSpanStore.PerSpanNameSummary
    public final int getNumRunningSpans() {
        return this.numRunningSpans;
    }

    @Override
    public final int hashCode() {
        // Mixes the count with the constant 1000003. For example, a count of 5 gives 5 ^ 1000003 =
        // 1000006.
        return this.numRunningSpans ^ 1000003;
    }

    @Override
    public final String toString() {
        return CollectionUtil.appendAndClose(new StringBuilder("PerSpanNameSummary{numRunningSpans="), "}", this.numRunningSpans);
    }
}
