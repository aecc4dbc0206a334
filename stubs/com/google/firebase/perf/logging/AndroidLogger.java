// Stand-in for com.google.firebase.perf.logging.AndroidLogger of Firebase Performance Monitoring
// (com.google.firebase:firebase-perf), which no registry here serves.
package com.google.firebase.perf.logging;

/** The performance library's one shared logger. */
public final class AndroidLogger {
    private static volatile AndroidLogger instance;

    private AndroidLogger() {
    }

    public static AndroidLogger getInstance() {
        if (instance == null) {
            synchronized (AndroidLogger.class) {
                if (instance == null) {
                    instance = new AndroidLogger();
                }
            }
        }
        return instance;
    }
}
