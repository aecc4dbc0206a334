// Stand-in for com.google.firebase.perf.v1.AndroidMemoryReading of Firebase Performance Monitoring
// (com.google.firebase:firebase-perf), which no registry here serves.
package com.google.firebase.perf.v1;

/** One memory gauge reading: when it was taken and the Java heap the app was using then. */
public final class AndroidMemoryReading {
    private final long clientTimeUs;
    private final int usedAppJavaHeapMemoryKb;

    public AndroidMemoryReading(long clientTimeUs, int usedAppJavaHeapMemoryKb) {
        this.clientTimeUs = clientTimeUs;
        this.usedAppJavaHeapMemoryKb = usedAppJavaHeapMemoryKb;
    }

    /** When the reading was taken, in microseconds since the epoch. */
    public long getClientTimeUs() {
        return clientTimeUs;
    }

    /** Java heap in use, in kilobytes. */
    public int getUsedAppJavaHeapMemoryKb() {
        return usedAppJavaHeapMemoryKb;
    }
}
