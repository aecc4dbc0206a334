/*
 * A Runnable that forwards a GaugeManager, a String and an ApplicationProcessState to one of two
 * static GaugeManager methods. A selector given at construction chooses which method.
 */
package app.gauge;

import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.perf.v1.ApplicationProcessState;

public final class GaugeTask implements Runnable {
    public final int classId;
    public final GaugeManager manager;
    public final String id;
    public final ApplicationProcessState state;

    public GaugeTask(GaugeManager gaugeManager, String str, ApplicationProcessState applicationProcessState, int i) {
        this.classId = i;
        this.manager = gaugeManager;
        this.id = str;
        this.state = applicationProcessState;
    }

    @Override
    public final void run() {
        // Selector 0 calls GaugeManager.d; any other value calls GaugeManager.a. Both receive the
        // three stored values unchanged.
        switch (this.classId) {
            case 0:
                GaugeManager.d(this.manager, this.id, this.state);
                return;
            default:
                GaugeManager.a(this.manager, this.id, this.state);
                return;
        }
    }
}
