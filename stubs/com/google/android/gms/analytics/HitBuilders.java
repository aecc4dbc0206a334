// Stand-in for com.google.android.gms.analytics.HitBuilders of Google Analytics for Android
// (com.google.android.gms:play-services-analytics), which no registry here serves.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Builders for Google Analytics hits: a map of measurement parameters ("&t" is the hit type). */
public class HitBuilders {
    /** Collects the parameters of one hit. */
    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> parameters = new HashMap<>();

        /** Sets a parameter; a null name is ignored. */
        @SuppressWarnings("unchecked")
        public final T set(String name, String value) {
            if (name != null) {
                parameters.put(name, value);
            }
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(parameters);
        }
    }

    /** An event hit: category, action, label and value. */
    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }

    /** A screen view hit. */
    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }
}
