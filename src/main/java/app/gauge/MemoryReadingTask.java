/*
 * A Runnable that takes one memory reading from a Firebase Performance MemoryGaugeCollector for
 * the moment held by a Timer. A non-null reading is appended to the collector's
 * memoryMetricReadings. Apart from the collector type, the steps are the same as in the CPU
 * reading task.
 */
package app.gauge;

import com.google.firebase.perf.logging.AndroidLogger;
import com.google.firebase.perf.session.gauges.MemoryGaugeCollector;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.AndroidMemoryReading;

public final class MemoryReadingTask implements Runnable {
    public final int classId;
    public final MemoryGaugeCollector collector;
    public final Timer timer;

    /**
     * The selector is the last argument, after the collector and the timer, in the same order the
     * CPU reading task uses.
     */
    public MemoryReadingTask(MemoryGaugeCollector memoryGaugeCollector, Timer timer, int i) {
        this.classId = i;
        this.collector = memoryGaugeCollector;
        this.timer = timer;
    }

    @Override
    public final void run() {
        int i = this.classId;
        Timer timer = this.timer;
        MemoryGaugeCollector memoryGaugeCollector = this.collector;
        // Both branches do the same work, so any selector value gives the same result.
        switch (i) {
            case 0:
                // Reading the logger makes sure the collector class is initialized.
                AndroidLogger androidLogger = MemoryGaugeCollector.e;
                // b(timer) may return null. In that case the list stays unchanged and the run does
                // nothing further.
                AndroidMemoryReading b = memoryGaugeCollector.b(timer);
                if (b != null) {
                    memoryGaugeCollector.memoryMetricReadings.add(b);
                }
                return;
            default:
                AndroidLogger androidLogger2 = MemoryGaugeCollector.e;
                AndroidMemoryReading b2 = memoryGaugeCollector.b(timer);
                // Each non-null reading from a run adds exactly one entry to the shared list.
                if (b2 != null) {
                    memoryGaugeCollector.memoryMetricReadings.add(b2);
                }
                return;
        }
    }
}
