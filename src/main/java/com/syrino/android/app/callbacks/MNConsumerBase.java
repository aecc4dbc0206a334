package com.syrino.android.app.callbacks;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrino.android.contexts.MBApplication;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

import timber.log.Timber;

/**
 * The Java side of {@link MNConsumer}: a consumer that catches any exception thrown by {@link #acceptThrows(Object)}, logs it, records it in
 * Crashlytics and hands it to the application's uncaught exception handler.
 */
public interface MNConsumerBase<T extends Object> extends Consumer<T>, Serializable
{
    void acceptThrows(T object) throws Exception;

    @Override
    default void accept(T object)
    {
        try {
            // Only Exception is caught, so an Error still propagates. A caught exception is
            // reported to the application handler rather than to the Rx stream, and the value is
            // dropped.
            acceptThrows(object);
        } catch (Exception thrown) {
            Timber.w(thrown);
            FirebaseCrashlytics.getInstance().log("MNConsumer caught exception");
            FirebaseCrashlytics.getInstance().recordException(thrown);
            MBApplication.handleUncaughtException(Thread.currentThread(), thrown);
        }
    }
}
