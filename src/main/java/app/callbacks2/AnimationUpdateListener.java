/*
 * Per-frame listener that applies a ValueAnimator's current value to a view's background color and
 * reacts when the color lands on a target. Variant 0 then runs an optional action, and variant 1
 * starts a second animator, chaining two color animations. A separate constructor fixes the
 * variant to 2 and stores side sheet margin state in the same shared fields instead.
 */
package app.callbacks2;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.syrino.android.app.callbacks.MNAction;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // 0 and 1 animate a background color, 2 animates a side sheet margin
    public final int variant;
    /**
     * Holds the color animator for variants 0 and 1, and the SideSheetBehavior for variant 2.
     */
    public final Object source;
    public final View view;
    public final int targetValue;
    /**
     * Holds an MNAction for variant 0, the next ValueAnimator for variant 1, and
     * MarginLayoutParams for variant 2.
     */
    public final Object extra;

    public AnimationUpdateListener(ValueAnimator animator, View view, int targetValue, Object extra, int variant) {
        this.variant = variant;
        this.source = animator;
        this.view = view;
        this.targetValue = targetValue;
        this.extra = extra;
    }

    public AnimationUpdateListener(SideSheetBehavior sideSheetBehavior, ViewGroup.MarginLayoutParams marginLayoutParams, int margin, View view) {
        this.variant = 2;
        this.source = sideSheetBehavior;
        this.extra = marginLayoutParams;
        this.targetValue = margin;
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.variant) {
            case 0:
                ValueAnimator colorAnimator = (ValueAnimator) this.source;
                MNAction endAction = (MNAction) this.extra;
                // The color is read from the stored animator, not from the one passed to this
                // callback, and must be an Integer. The action fires only on a frame whose color
                // equals targetValue exactly: animating toward 0xFF000000, a frame at 0xFF010101
                // does nothing and the frame at 0xFF000000 runs it. If several frames hit the
                // target, it runs on each.
                int color = ((Integer) colorAnimator.getAnimatedValue()).intValue();
                this.view.setBackgroundColor(color);
                if (color == this.targetValue && endAction != null) {
                    endAction.run();
                    return;
                }
                return;
            case 1:
                ValueAnimator sourceAnimator = (ValueAnimator) this.source;
                ValueAnimator nextAnimator = (ValueAnimator) this.extra;
                int currentColor = ((Integer) sourceAnimator.getAnimatedValue()).intValue();
                this.view.setBackgroundColor(currentColor);
                // nextAnimator must be non-null here, and it is started on every frame whose color
                // equals targetValue.
                if (currentColor == this.targetValue) {
                    nextAnimator.start();
                    return;
                }
                return;
            default:
                throw new UnsupportedOperationException("library-internal branch: SideSheetBehavior sheet delegate (a.t0)");
        }
    }
}
