/*
 * Runs one of several small tasks on two stored operands, chosen by type, so that one Callable
 * class can be handed to executors for unrelated jobs. call casts first and second to the types
 * each case expects, and a mismatch throws ClassCastException. Some cases wrap another operation
 * and restore shared state in a finally block: the current thread's name in case 2 and Sentry's
 * current hub in case 11. Cases 6 to 10 serialize a Sentry object into UTF-8 bytes.
 */
package app.remoteconfig.tasks;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.media3.datasource.BitmapUtil;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.q_2;

import com.google.common.util.concurrent.Callables;
import com.google.firebase.messaging.ServiceStarter;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import io.sentry.CheckIn;
import io.sentry.IHub;
import io.sentry.ISerializer;
import io.sentry.Sentry;
import io.sentry.SentryBaseEvent;
import io.sentry.SentryEnvelopeItem;
import io.sentry.Session;
import io.sentry.UserFeedback;
import io.sentry.clientreport.ClientReport;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.Callable;
import java.util.function.Function;

import org.apache.commons.lang3.concurrent.Computable;

public final class TaggedCallable implements Callable {

    // Selects which task call() runs on the two operands
    public final int type;

    public final Object first;

    public final Object second;

    public TaggedCallable(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        int type = this.type;
        Object second = this.second;
        Object first = this.first;
        switch (type) {
            case 0:
                FirebaseRemoteConfig firebaseRemoteConfig = (FirebaseRemoteConfig) first;
                FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = (FirebaseRemoteConfigSettings) second;
                // Applies the settings through the instance's field i and yields null, so the
                // result only signals completion.
                firebaseRemoteConfig.i.setConfigSettings(firebaseRemoteConfigSettings);
                return null;
            case 1:
                // Returns whatever the write on the cache client's field b returns for the
                // container.
                return ((ConfigCacheClient) first).b.write((ConfigContainer) second);
            case 2:
                q_2 threadNameSupplier = (q_2) first;
                Callable callable = (Callable) second;
                Thread currentThread = Thread.currentThread();
                String name = currentThread.getName();
                // The thread takes the name produced by first's get() while callable runs; renamed
                // records whether the rename succeeded.
                boolean renamed = Callables.trySetName((String) threadNameSupplier.get(), currentThread);
                try {
                    return callable.call();
                } finally {
                    // The old name is put back only when the rename took effect, and the finally
                    // block restores it even if callable throws.
                    if (renamed) {
                        Callables.trySetName(name, currentThread);
                    }
                }
            case 3:
                Context context = (Context) first;
                Intent intent = (Intent) second;
                // Starts the messaging service for the intent through the shared ServiceStarter
                // and returns its result.
                return ServiceStarter.getInstance().startMessagingService(context, intent);
            case 4:
                DataSourceBitmapLoader dataSourceBitmapLoader = (DataSourceBitmapLoader) first;
                byte[] bytes = (byte[]) second;
                // Decodes all bytes.length bytes using the loader's BitmapFactory options.
                return BitmapUtil.decode(bytes, bytes.length, dataSourceBitmapLoader.options);
            case 5:
                DataSourceBitmapLoader uriBitmapLoader = (DataSourceBitmapLoader) first;
                Uri uri = (Uri) second;
                // Each call makes a fresh data source, opens it on the uri, reads it to the end
                // and decodes the data; the finally block closes it whether opening, reading or
                // decoding fails.
                DataSource dataSource = uriBitmapLoader.dataSourceFactory.createDataSource();
                BitmapFactory.Options options = uriBitmapLoader.options;
                try {
                    dataSource.open(new DataSpec(uri));
                    byte[] data = DataSourceUtil.readToEnd(dataSource);
                    return BitmapUtil.decode(data, data.length, options);
                } finally {
                    dataSource.close();
                }
            case 6:
                // Writes the event as UTF-8 through a buffered writer into an in-memory stream and
                // returns the collected bytes; try-with-resources closes both streams on every
                // exit.
                try (ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        Writer writer = new BufferedWriter(new OutputStreamWriter(stream, SentryEnvelopeItem.UTF_8))) {
                    ((ISerializer) first).serialize((SentryBaseEvent) second, writer);
                    return stream.toByteArray();
                }
            // Same steps as case 6, for user feedback here, client reports in case 8, check-ins in
            // case 9 and sessions in case 10; only the cast of second differs.
            case 7:
                try (ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        Writer writer = new BufferedWriter(new OutputStreamWriter(stream, SentryEnvelopeItem.UTF_8))) {
                    ((ISerializer) first).serialize((UserFeedback) second, writer);
                    return stream.toByteArray();
                }
            case 8:
                try (ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        Writer writer = new BufferedWriter(new OutputStreamWriter(stream, SentryEnvelopeItem.UTF_8))) {
                    ((ISerializer) first).serialize((ClientReport) second, writer);
                    return stream.toByteArray();
                }
            case 9:
                try (ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        Writer writer = new BufferedWriter(new OutputStreamWriter(stream, SentryEnvelopeItem.UTF_8))) {
                    ((ISerializer) first).serialize((CheckIn) second, writer);
                    return stream.toByteArray();
                }
            case 10:
                try (ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        Writer writer = new BufferedWriter(new OutputStreamWriter(stream, SentryEnvelopeItem.UTF_8))) {
                    ((ISerializer) first).serialize((Session) second, writer);
                    return stream.toByteArray();
                }
            case 11:
                IHub hub = (IHub) first;
                Callable hubCallable = (Callable) second;
                // The caller's hub is saved so that the finally block can reinstate it after
                // hubCallable returns or throws; during the call, Sentry's current hub is the one
                // from first.
                IHub currentHub = Sentry.getCurrentHub();
                Sentry.setCurrentHub(hub);
                try {
                    return hubCallable.call();
                } finally {
                    Sentry.setCurrentHub(currentHub);
                }
            case 12:
                return ((Computable) first).compute(second);
            // Every type above 12 applies first, as a java.util.function.Function, to second.
            default:
                return ((Function) first).apply(second);
        }
    }
}
