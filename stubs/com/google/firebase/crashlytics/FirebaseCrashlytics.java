// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics of Firebase Crashlytics
// (com.google.firebase:firebase-crashlytics), which no registry here serves. Nothing is sent
// anywhere: breadcrumbs, non-fatal exceptions and the user id go to the device log.
package com.google.firebase.crashlytics;

import android.util.Log;

/** Crash reporter: keeps the current user id and writes breadcrumbs and non-fatal errors to Logcat. */
public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile String userId = "";

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Adds a breadcrumb that would go with the next report. */
    public void log(String message) {
        Log.i(TAG, "[user " + userId + "] " + message);
    }

    /** Records a non-fatal exception. */
    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null Throwable was passed to recordException; ignoring.");
            return;
        }
        Log.w(TAG, "Non-fatal exception for user " + userId, throwable);
    }

    /** Sets a key/value pair that later reports carry. */
    public void setCustomKey(String key, long value) {
        Log.i(TAG, "[user " + userId + "] custom key " + key + " = " + value);
    }

    /** Sets the user id that later reports carry; an empty id clears it. */
    public void setUserId(String identifier) {
        userId = identifier == null ? "" : identifier;
    }
}
