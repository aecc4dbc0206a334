/*
 * Provides a stats component whose state is fixed at DISABLED, handing out the shared
 * DisabledStatsRecorder and a view manager created once per component.
 */
package app.stats.opencensus;

import io.opencensus.internal.Utils;
import io.opencensus.stats.StatsCollectionState;
import io.opencensus.stats.StatsComponent;
import io.opencensus.stats.StatsRecorder;
import io.opencensus.stats.ViewManager;
import io.opencensus.stats.y_2;

public final class DisabledStatsComponent extends StatsComponent {
    public final y_2 viewManager = new y_2();
    /**
     * Set by the first getState call; volatile so a read on one thread is seen by setState on
     * another.
     */
    public volatile boolean stateRead;

    @Override // io.opencensus.stats.StatsComponent
    public final StatsCollectionState getState() {
        this.stateRead = true;
        return StatsCollectionState.DISABLED;
    }

    @Override // io.opencensus.stats.StatsComponent
    public final StatsRecorder getStatsRecorder() {
        return DisabledStatsRecorder.INSTANCE;
    }

    @Override // io.opencensus.stats.StatsComponent
    public final ViewManager getViewManager() {
        return this.viewManager;
    }

    @Override // io.opencensus.stats.StatsComponent
    public final void setState(StatsCollectionState statsCollectionState) {
        Utils.checkNotNull(statsCollectionState, "state");
        // Once the state has been read, every setState call fails this check; before that it
        // passes, but nothing is stored and getState still reports DISABLED.
        Utils.checkState(!this.stateRead, "State was already read, cannot set state.");
    }
}
