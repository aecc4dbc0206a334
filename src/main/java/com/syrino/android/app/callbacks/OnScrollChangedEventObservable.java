/*
 * Turns scroll changes in a view's tree into an RxJava stream of OnScrollChangedEvent.
 */
package com.syrino.android.app.callbacks;

import app.callbacks3.ScrollChangedDisposable;

import android.annotation.SuppressLint;
import android.view.View;

import com.jakewharton.rxbinding3.internal.Preconditions;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class OnScrollChangedEventObservable extends Observable<OnScrollChangedEvent>
{
    public final View view;
    public final SubscriptionHandler subscriptionHandler;

    public OnScrollChangedEventObservable(View view, SubscriptionHandler subscriptionHandler)
    {
        this.view = view;
        this.subscriptionHandler = subscriptionHandler;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void subscribeActual(Observer<? super OnScrollChangedEvent> observer)
    {
        // Off the main thread this returns without registering a listener, and the check reports
        // that to the observer.
        if (!Preconditions.checkMainThread(observer))
            return;

        // One object is both the observer's Disposable and the registered scroll listener.
        ScrollChangedDisposable listener = new ScrollChangedDisposable(this, view, observer);

        // onSubscribe comes before registration, so the observer holds the disposable before any
        // event can arrive.
        observer.onSubscribe(listener);

        view.getViewTreeObserver().addOnScrollChangedListener(listener);
    }
}
