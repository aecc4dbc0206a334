// Stand-in for com.google.android.gms.analytics.Tracker of Google Analytics for Android
// (com.google.android.gms:play-services-analytics), which no registry here serves. Google
// Analytics can't be reached here: hits go to the device log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/** Sends hits to one Google Analytics property. */
public class Tracker {
    private static final String TAG = "GAv4";

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sends one hit, a map of measurement parameters as HitBuilders makes them. */
    public void send(Map<String, String> params) {
        if (params == null) {
            return;
        }
        Log.i(TAG, "Hit for " + trackingId + ": " + new TreeMap<>(params));
    }
}
