/*
 * A Runnable that takes one CPU reading from a Firebase Performance CpuGaugeCollector at the
 * moment given by a Timer. The result goes into the collector's cpuMetricReadings. Each run adds
 * at most one reading, and a null result is dropped.
 */
package app.gauge;

import com.google.firebase.perf.logging.AndroidLogger;
import com.google.firebase.perf.session.gauges.CpuGaugeCollector;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.CpuMetricReading;

public final class CpuReadingTask implements Runnable {
    public final int classId;
    public final CpuGaugeCollector collector;
    public final Timer timer;

    /**
     * The collector and the timer are fixed at construction, so every run of one task uses the
     * same Timer object.
     */
    public CpuReadingTask(CpuGaugeCollector cpuGaugeCollector, Timer timer, int i) {
        this.classId = i;
        this.collector = cpuGaugeCollector;
        this.timer = timer;
    }

    @Override
    public final void run() {
        int i = this.classId;
        Timer timer = this.timer;
        CpuGaugeCollector cpuGaugeCollector = this.collector;
        // Selector 0 and every other value run the same steps, so the selector does not change
        // what this task does.
        switch (i) {
            case 0:
                // Reading the logger makes sure the collector class is initialized.
                AndroidLogger androidLogger = CpuGaugeCollector.f;
                // The reading comes from b(timer). When it returns null, nothing is added and the
                // run ends quietly.
                CpuMetricReading b = cpuGaugeCollector.b(timer);
                if (b != null) {
                    // Readings are appended in the order the runs finish, and the list is shared
                    // with the collector that owns it.
                    cpuGaugeCollector.cpuMetricReadings.add(b);
                }
                return;
            default:
                AndroidLogger androidLogger2 = CpuGaugeCollector.f;
                CpuMetricReading b2 = cpuGaugeCollector.b(timer);
                if (b2 != null) {
                    cpuGaugeCollector.cpuMetricReadings.add(b2);
                }
                return;
        }
    }
}
