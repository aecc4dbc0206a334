/*
 * Layout callback that, on each global layout pass of the view, unregisters the given first-draw
 * listener from that view's tree observer. After layout, that listener gets no further draw
 * callbacks from this observer.
 */
package app.perf.layout;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.firebase.perf.util.FirstDrawDoneListener;

public final class FirstDrawLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FirstDrawDoneListener listener;
    public final View view;

    public FirstDrawLayoutListener(FirstDrawDoneListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        this.view.getViewTreeObserver().removeOnDrawListener(this.listener);
    }
}
