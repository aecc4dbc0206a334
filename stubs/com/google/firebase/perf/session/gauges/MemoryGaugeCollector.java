// Stand-in for com.google.firebase.perf.session.gauges.MemoryGaugeCollector of Firebase Performance
// Monitoring (com.google.firebase:firebase-perf), which no registry here serves. The members keep
// the names the app's reading task (app.gauge.MemoryReadingTask) calls them by.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.logging.AndroidLogger;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.AndroidMemoryReading;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Collects memory readings of this process: the Java heap in use, stamped with a timer's time.
 * Readings queue up in memoryMetricReadings until they are sent.
 */
public final class MemoryGaugeCollector {
    /** The performance library's logger. */
    public static final AndroidLogger e = AndroidLogger.getInstance();

    private static final MemoryGaugeCollector INSTANCE = new MemoryGaugeCollector();

    public final ConcurrentLinkedQueue<AndroidMemoryReading> memoryMetricReadings = new ConcurrentLinkedQueue<>();
    private final Runtime runtime = Runtime.getRuntime();

    private MemoryGaugeCollector() {
    }

    public static MemoryGaugeCollector getInstance() {
        return INSTANCE;
    }

    /** Takes one reading now, stamped with the timer's current time; null without a timer. */
    public AndroidMemoryReading b(Timer timer) {
        if (timer == null) {
            return null;
        }
        long usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        return new AndroidMemoryReading(timer.getCurrentTimestampMicros(), (int) Math.min(usedKb, Integer.MAX_VALUE));
    }
}
