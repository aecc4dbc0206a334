/*
 * Single-instance Flowable subscriber that ignores every signal, including errors. Because
 * onSubscribe never calls request on the subscription, it asks the upstream for no items.
 */
package app.rx;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

public enum NoOpSubscriber implements FlowableSubscriber {
    INSTANCE;

    @Override // io.reactivex.FlowableSubscriber, org.reactivestreams.Subscriber
    public void onNext(Object obj) {
    }

    @Override // io.reactivex.FlowableSubscriber, org.reactivestreams.Subscriber
    public void onError(Throwable th) {
    }

    @Override // io.reactivex.FlowableSubscriber, org.reactivestreams.Subscriber
    public void onComplete() {
    }

    @Override // io.reactivex.FlowableSubscriber, org.reactivestreams.Subscriber
    public void onSubscribe(Subscription subscription) {
    }
}
