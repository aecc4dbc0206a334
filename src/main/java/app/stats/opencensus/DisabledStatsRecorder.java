/*
 * Supplies one shared stats recorder whose newMeasureMap returns a new x_2 instance on every call.
 */
package app.stats.opencensus;

import io.opencensus.stats.MeasureMap;
import io.opencensus.stats.StatsRecorder;
import io.opencensus.stats.x_2;

public final class DisabledStatsRecorder extends StatsRecorder {
    public static final DisabledStatsRecorder INSTANCE = new DisabledStatsRecorder();

    @Override // io.opencensus.stats.StatsRecorder
    public final MeasureMap newMeasureMap() {
        return new x_2();
    }
}
