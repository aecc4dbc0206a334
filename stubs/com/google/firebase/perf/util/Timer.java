// Stand-in for com.google.firebase.perf.util.Timer of Firebase Performance Monitoring
// (com.google.firebase:firebase-perf), which no registry here serves.
package com.google.firebase.perf.util;

import java.util.concurrent.TimeUnit;

/**
 * A point in time that gauge readings are stamped against: the wall-clock time when it was made,
 * moved forward by the monotonic time elapsed since, so a change of the device clock doesn't move
 * later stamps.
 */
public final class Timer {
    private final long wallClockMicros;
    private final long monotonicStartNanos;

    public Timer() {
        this.wallClockMicros = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        this.monotonicStartNanos = System.nanoTime();
    }

    /** The current time in microseconds since the epoch, as this timer measures it. */
    public long getCurrentTimestampMicros() {
        return wallClockMicros + TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - monotonicStartNanos);
    }
}
