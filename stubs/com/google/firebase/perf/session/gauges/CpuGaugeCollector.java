// Stand-in for com.google.firebase.perf.session.gauges.CpuGaugeCollector of Firebase Performance
// Monitoring (com.google.firebase:firebase-perf), which no registry here serves. The members keep
// the names the app's reading task (app.gauge.CpuReadingTask) calls them by.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.logging.AndroidLogger;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.CpuMetricReading;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * Collects CPU readings of this process from /proc/self/stat: the user and system CPU time used so
 * far (with that of waited-for children), stamped with a timer's time. Readings queue up in
 * cpuMetricReadings until they are sent.
 */
public final class CpuGaugeCollector {
    /** The performance library's logger. */
    public static final AndroidLogger f = AndroidLogger.getInstance();

    /** /proc counts CPU time in clock ticks of USER_HZ, 100 a second on Linux and Android. */
    private static final long CLOCK_TICKS_PER_SECOND = 100;
    private static final String PROC_STAT_FILE = "/proc/self/stat";
    private static final CpuGaugeCollector INSTANCE = new CpuGaugeCollector();

    public final ConcurrentLinkedQueue<CpuMetricReading> cpuMetricReadings = new ConcurrentLinkedQueue<>();

    private CpuGaugeCollector() {
    }

    public static CpuGaugeCollector getInstance() {
        return INSTANCE;
    }

    /**
     * Takes one reading now, stamped with the timer's current time; null without a timer or when
     * the stat file can't be read or parsed.
     */
    public CpuMetricReading b(Timer timer) {
        if (timer == null) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(PROC_STAT_FILE))) {
            long timestamp = timer.getCurrentTimestampMicros();
            String line = reader.readLine();
            // The command name (field 2) is in parentheses and may hold spaces: count the fields
            // from the state (field 3) that follows it. utime, stime, cutime, cstime are fields 14-17.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            long utime = Long.parseLong(fields[14 - 3]);
            long stime = Long.parseLong(fields[15 - 3]);
            long cutime = Long.parseLong(fields[16 - 3]);
            long cstime = Long.parseLong(fields[17 - 3]);
            return new CpuMetricReading(timestamp, ticksToMicros(utime + cutime), ticksToMicros(stime + cstime));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static long ticksToMicros(long ticks) {
        return Math.round((double) ticks / CLOCK_TICKS_PER_SECOND * TimeUnit.SECONDS.toMicros(1));
    }
}
