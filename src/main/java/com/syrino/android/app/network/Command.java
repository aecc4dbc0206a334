/*
 * Wraps one reactive request, its callbacks and its retry state. send stores the handler weakly,
 * wraps both callbacks in CommandCallbackAdapter and runs the request through
 * CommandExecutor.asyncExecute, keeping the Disposable so cancel can dispose it. sendWithRetry
 * also records a retry source and one status; shouldRetry allows that status while retryCount is
 * below retryLimit, and markRetry counts attempts. resend reruns the stored source with the stored
 * adapters while the handler is still reachable.
 */
package com.syrino.android.app.network;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.constants.ServerErrorPolicy;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import commands.CommandCallbackAdapter;
import commands.DefaultSubscriptionHandler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class Command<T>
{
    public final ServerErrorPolicy errorPolicy;
    /**
     * Null unless sendWithRetry ran, and then shouldRetry is always false.
     */
    @Nullable public Integer retryStatus;
    public Disposable disposable;
    public boolean active;
    public Observable<T> sourceObservable;
    public Observable<T> retryObservable;
    public CommandCallbackAdapter<T> onSuccess;
    public CommandCallbackAdapter<CommandError> onError;
    public final DefaultSubscriptionHandler defaultHandler = new DefaultSubscriptionHandler();
    /**
     * Weak, so the command does not keep the handler alive; once the handler is collected, resend
     * returns false.
     */
    public WeakReference<SubscriptionHandler> handlerRef;

    /**
     * Example: with retryLimit 1 and retryCount 0, shouldRetry is true for the stored status;
     * after one markRetry the count is 1 and it is false.
     */
    public int retryLimit = 1;
    public int retryCount = 0;

    public Command(ServerErrorPolicy errorPolicy)
    {
        this.errorPolicy = errorPolicy;
    }

    public Command()
    {
        this(ServerErrorPolicy.DEFAULT);
    }

    public void cancel()
    {
        if (this.disposable != null)
        {
            this.disposable.dispose();
        }
    }

    public ServerErrorPolicy getErrorPolicy()
    {
        return errorPolicy;
    }

    /**
     * Returns the adapter stored by send, not the consumer the caller passed in.
     */
    public MNConsumer<? super T> getOnSuccess()
    {
        return onSuccess;
    }

    public Observable<T> getRetrySource()
    {
        return this.retryObservable;
    }

    public Observable<T> getSource()
    {
        return sourceObservable;
    }

    public boolean isActive()
    {
        return this.active;
    }

    public void markRetry()
    {
        this.retryCount++;
    }

    public boolean resend()
    {
        // Needs a live handler and a stored source, both set by send; a command never sent fails
        // here and logs an error.
        if (this.handlerRef == null || this.handlerRef.get() == null)
        {
            Timber.e("Subscription Handler has expired when trying to resend command.");
            return false;
        }

        if (sourceObservable == null)
        {
            Timber.e("Source Observable has expired when trying to resend command.");
            return false;
        }

        SubscriptionHandler handler = this.handlerRef.get();

        this.disposable = CommandExecutor.asyncExecute(handler == null ? defaultHandler : handler, this, onSuccess, onError);

        return true;
    }

    public void send(@Nullable SubscriptionHandler handler,
                     Observable<T> source,
                     MNConsumer<T> onSuccess,
                     MNConsumer<CommandError> onError)
    {
        // Nothing in this class sets active back to false.
        this.active = true;

        CommandCallbackAdapter<T> onSuccessCommand =
            new CommandCallbackAdapter<>(this, onSuccess, 0);

        CommandCallbackAdapter<CommandError> onErrorCommand =
            new CommandCallbackAdapter<>(this, onError, 1);

        // A null handler gives a reference to null, so a later resend of that command returns
        // false even though defaultHandler served the first send.
        this.handlerRef = new WeakReference<>(handler);
        this.sourceObservable = source;
        this.onSuccess = onSuccessCommand;
        this.onError = onErrorCommand;
        this.disposable =
            CommandExecutor.asyncExecute(handler == null ? defaultHandler : handler, this, onSuccessCommand, onErrorCommand);
    }

    public void sendWithRetry(@Nullable SubscriptionHandler handler,
                     Observable<T> source,
                     MNConsumer<T> onSuccess,
                     MNConsumer<CommandError> onError,
                     Observable<T> retrySource,
                     int handledRetryStatus)
    {
        // The retry fields are set before send so they are already in place when execution starts.
        this.retryObservable = retrySource;
        this.retryStatus = handledRetryStatus;
        this.send(handler, source, onSuccess, onError);
    }

    public void setRetryLimit(int retryLimit)
    {
        this.retryLimit = retryLimit;
    }

    public boolean shouldRetry(int status)
    {
        return this.retryStatus != null && this.retryStatus == status && retryCount < this.retryLimit;
    }
}
