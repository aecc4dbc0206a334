/*
 * Holds a memory snapshot taken once from the Android runtime and the ActivityManager when the
 * object is constructed.
 */
package app.gauge;

import android.app.ActivityManager;
import android.content.Context;

import com.google.firebase.perf.logging.AndroidLogger;

public final class MemorySnapshot {
    static {
        // AndroidLogger.getInstance is called once when this class is first loaded, before any
        // constructor runs.
        AndroidLogger.getInstance();
    }

    public final ActivityManager activityManager;
    public final ActivityManager.MemoryInfo memoryInfo;
    public final Runtime runtime;

    public MemorySnapshot(Context context) {
        this.runtime = Runtime.getRuntime();
        this.activityManager = (ActivityManager) context.getSystemService("activity");
        this.memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills memoryInfo only here, so the values reflect the moment of
        // construction and are never refreshed afterwards.
        this.activityManager.getMemoryInfo(this.memoryInfo);
    }
}
