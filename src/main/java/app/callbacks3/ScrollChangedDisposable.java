/*
 * Bridges a View's scroll-changed callbacks into an RxJava Observer as OnScrollChangedEvent items.
 * It listens to the view tree observer and stops listening when disposed on the main thread.
 */
package app.callbacks3;

import android.view.View;
import android.view.ViewTreeObserver;

import com.syrino.android.app.callbacks.OnScrollChangedEvent;
import com.syrino.android.app.callbacks.OnScrollChangedEventObservable;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public final class ScrollChangedDisposable extends MainThreadDisposable implements ViewTreeObserver.OnScrollChangedListener {
   public final OnScrollChangedEventObservable observable;
   public final Observer observer;
   public final View view;

   public ScrollChangedDisposable(OnScrollChangedEventObservable observable, View view, Observer observer) {
      this.observable = observable;
      this.view = view;
      this.observer = observer;
   }

   /**
    * With a null view there is nothing to detach, so disposal does nothing.
    */
   public final void onDispose() {
      View view = this.view;
      if(view != null) {
         view.getViewTreeObserver().removeOnScrollChangedListener(this);
      }

   }

   public final void onScrollChanged() {
      // Events are dropped after disposal, and also while the observable's subscription handler
      // reports that the view is not available.
      if(!this.isDisposed() && this.observable.subscriptionHandler.isViewAvailable()) {
         this.observer.onNext(OnScrollChangedEvent.create());
      }

   }
}
