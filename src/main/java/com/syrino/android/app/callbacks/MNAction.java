package com.syrino.android.app.callbacks;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrino.android.contexts.MBApplication;

import io.reactivex.functions.Action;

import java.io.Serializable;

import timber.log.Timber;

/**
 * Action that catches any exception thrown by {@link #runThrows()}, logs it, records it in Crashlytics
 * and hands it to the application's uncaught exception handler.
 */
public interface MNAction extends Action, Serializable
{
    void runThrows() throws Exception;

    @Override
    default void run()
    {
        try {
            // Only Exception is caught, so an Error still propagates. A caught exception never
            // reaches the Rx error path; it goes to the application handler instead.
            runThrows();
        } catch (Exception thrown) {
            Timber.w(thrown);
            FirebaseCrashlytics.getInstance().log("MNAction caught exception");
            FirebaseCrashlytics.getInstance().recordException(thrown);
            MBApplication.handleUncaughtException(Thread.currentThread(), thrown);
        }
    }
}
