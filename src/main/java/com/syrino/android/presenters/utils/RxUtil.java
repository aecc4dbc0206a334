package com.syrino.android.presenters.utils;

import androidx.annotation.Nullable;

import app.callbacks.dispatch.LifecycleBinder;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Rx helpers: callbacks that do nothing (for callers that must pass one), and subscribing to a
 * stream for as long as a {@link SubscriptionHandler} lives.
 */
public final class RxUtil
{
    private RxUtil()
    {
    }

    public static MNAction getEmptyAction()
    {
        return () -> { };
    }

    public static <T> MNConsumer<T> getEmptyConsumer()
    {
        return value -> { };
    }

    /**
     * Subscribes to the stream with results delivered on the main thread; the subscription ends
     * with the handler's lifecycle (when the handler has one Rx can bind to). Without a handler
     * the subscription lasts until the stream ends.
     */
    @SuppressWarnings("unchecked")
    public static <T> Disposable subscribe(
        Observable<T> observable,
        @Nullable SubscriptionHandler handler,
        MNConsumer<T> onNext,
        MNConsumer<Throwable> onError)
    {
        Observable<Object> stream = (Observable<Object>) observable.observeOn(AndroidSchedulers.mainThread());
        if (handler != null)
        {
            stream = stream.compose(new LifecycleBinder(handler));
        }
        return stream.subscribe(value -> onNext.accept((T) value), onError);
    }
}
