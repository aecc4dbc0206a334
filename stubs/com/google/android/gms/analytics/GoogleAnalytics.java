// Stand-in for com.google.android.gms.analytics.GoogleAnalytics of Google Analytics for Android
// (com.google.android.gms:play-services-analytics), which no registry here serves.
package com.google.android.gms.analytics;

import android.content.Context;

/** The app's Google Analytics instance, which makes trackers. */
public final class GoogleAnalytics {
    private static volatile GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (GoogleAnalytics.class) {
                if (instance == null) {
                    instance = new GoogleAnalytics();
                }
            }
        }
        return instance;
    }

    /** A tracker for the property with this tracking id ("UA-..."). */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
