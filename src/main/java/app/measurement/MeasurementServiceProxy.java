/*
 * Implements the measurement library's zzjz interface by forwarding every method to one zzdf held
 * in delegate. Each override passes its arguments in the same order and returns the delegate's
 * result unchanged. It adds no checks, caching or state of its own, so behaviour, threading and
 * null handling all come from zzdf. The delegate is set once in the constructor and never
 * replaced.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdf;
import com.google.android.gms.measurement.internal.zzil;
import com.google.android.gms.measurement.internal.zzim;
import com.google.android.gms.measurement.internal.zzjz;

import java.util.List;
import java.util.Map;

public final class MeasurementServiceProxy implements zzjz {
    /**
     * Receives every call. If it is null, every forwarded method throws NullPointerException.
     */
    public final zzdf delegate;

    @Override // com.google.android.gms.measurement.internal.zzjz
    public final int zza(String string) {
        return delegate.zza(string);
    }

    @Override // com.google.android.gms.measurement.internal.zzjz
    public final void zzb(String string) {
        delegate.zzb(string);
    }

    @Override // com.google.android.gms.measurement.internal.zzjz
    public final long zza() {
        return delegate.zza();
    }

    @Override // com.google.android.gms.measurement.internal.zzjz
    public final void zzb(String string, String string1, Bundle bundle) {
        delegate.zzb(string, string1, bundle);
    }

    @Override // com.google.android.gms.measurement.internal.zzjz
    public final Object zza(int i) { return delegate.zza(i); }

    @Override // com.google.android.gms.measurement.internal.zzjz
    public final void zzb(zzil callback) {
        delegate.zzb(callback);
    }


    @Override // com.google.android.gms.measurement.internal.zzjz
    public final List zza(String string, String string1) {
        return delegate.zza(string, string1);
    }

    @Override // com.google.android.gms.measurement.internal.zzjz
    public final Map zza(String string, String string1, boolean flag) {
        return delegate.zza(string, string1, flag);
    }

    @Override // com.google.android.gms.measurement.internal.zzjz
    public final void zza(String string, String string1, Bundle bundle) {
        delegate.zza(string, string1, bundle);
    }

    @Override // com.google.android.gms.measurement.internal.zzjz
    public final void zza(String string, String string1, Bundle bundle, long j) {
        // Same as the three-argument zza except that the long j is passed through as well.
        delegate.zza(string, string1, bundle, j);
    }

    @Override // com.google.android.gms.measurement.internal.zzjz
    public final void zza(zzil callback) {
        delegate.zza(callback);
    }

    @Override // com.google.android.gms.measurement.internal.zzjz
    public final void zza(Bundle bundle) {
        delegate.zza(bundle);
    }

    /**
     * This is the only place delegate is assigned.
     */
    public MeasurementServiceProxy(zzdf delegate) {
        this.delegate = delegate;
    }

    @Override // com.google.android.gms.measurement.internal.zzjz
    public final void zzc(String string) {
        delegate.zzc(string);
    }

    @Override // com.google.android.gms.measurement.internal.zzjz
    public final String zzf() {
        return delegate.zzf();
    }

    @Override // com.google.android.gms.measurement.internal.zzjz
    public final String zzg() {
        return delegate.zzg();
    }

    @Override // com.google.android.gms.measurement.internal.zzjz
    public final String zzh() {
        return delegate.zzh();
    }

    @Override // com.google.android.gms.measurement.internal.zzjz
    public final String zzi() {
        return delegate.zzi();
    }

	@Override
	public final void zza(zzim listener)
	{
		delegate.zza(listener);
	}
}
