/*
 * Forwards measurement events to the connector: when the connector's check accepts the event name,
 * the name converted by zzb.zza goes under the "events" key of a new Bundle, which is passed to
 * onMessageTriggered with code 2.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.internal.zzb;
import com.google.firebase.analytics.connector.internal.zze;

public final class AnalyticsEventForwarder implements AppMeasurementSdk.OnEventListener {
    public final zze connector;

    public AnalyticsEventForwarder(zze connector) {
        this.connector = connector;
    }

    @Override
    public void onEvent(String origin, String name, Bundle params, long timestamp) {
        zze connector = this.connector;
        if (connector.a.contains(name)) {
            Bundle bundle = new Bundle();
            bundle.putString("events", zzb.zza(name));
            connector.b.onMessageTriggered(2, bundle);
        }
    }
}
