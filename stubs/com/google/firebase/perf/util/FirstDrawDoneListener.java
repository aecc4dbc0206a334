// Stand-in for com.google.firebase.perf.util.FirstDrawDoneListener of Firebase Performance
// Monitoring (com.google.firebase:firebase-perf), which no registry here serves.
package com.google.firebase.perf.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import app.perf.layout.FirstDrawLayoutListener;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs a callback once, on the main thread, when its view is first drawn; after the next layout it
 * takes itself off the view's draw listeners (FirstDrawLayoutListener does that step).
 */
public final class FirstDrawDoneListener implements ViewTreeObserver.OnDrawListener {
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private final AtomicReference<View> viewReference;
    private final Runnable callback;

    public FirstDrawDoneListener(View view, Runnable callback) {
        this.viewReference = new AtomicReference<>(view);
        this.callback = callback;
    }

    @Override
    public void onDraw() {
        View view = viewReference.getAndSet(null);
        if (view == null) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new FirstDrawLayoutListener(this, view));
        mainThreadHandler.postAtFrontOfQueue(callback);
    }
}
