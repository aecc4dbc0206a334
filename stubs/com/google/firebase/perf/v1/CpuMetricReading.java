// Stand-in for com.google.firebase.perf.v1.CpuMetricReading of Firebase Performance Monitoring
// (com.google.firebase:firebase-perf), which no registry here serves.
package com.google.firebase.perf.v1;

/** One CPU gauge reading: when it was taken and the CPU time the process had used by then. */
public final class CpuMetricReading {
    private final long clientTimeUs;
    private final long userTimeUs;
    private final long systemTimeUs;

    public CpuMetricReading(long clientTimeUs, long userTimeUs, long systemTimeUs) {
        this.clientTimeUs = clientTimeUs;
        this.userTimeUs = userTimeUs;
        this.systemTimeUs = systemTimeUs;
    }

    /** When the reading was taken, in microseconds since the epoch. */
    public long getClientTimeUs() {
        return clientTimeUs;
    }

    /** CPU time spent in user mode, in microseconds. */
    public long getUserTimeUs() {
        return userTimeUs;
    }

    /** CPU time spent in the kernel on the process's behalf, in microseconds. */
    public long getSystemTimeUs() {
        return systemTimeUs;
    }
}
