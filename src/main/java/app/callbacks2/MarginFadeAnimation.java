/*
 * Animation selected by variant. Variant 0 slides a view's left margin linearly from secondValue
 * down toward zero and snaps it to firstValue on the last frame. Each frame writes the params back
 * with setLayoutParams and requests a layout.
 */
package app.callbacks2;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;


public final class MarginFadeAnimation extends Animation {
    // 0 animates the left margin, anything else the refresh indicator's alpha
    public final int variant;
    public final View view;
    public final int firstValue;
    public final int secondValue;

    public MarginFadeAnimation(View view, int firstValue, int secondValue, int variant) {
        this.variant = variant;
        this.view = view;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override // android.view.animation.Animation
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        View animatedView = this.view;
        switch (this.variant) {
            case 0:
                // The view's layout params must be MarginLayoutParams, or this cast throws.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) animatedView.getLayoutParams();
                if (interpolatedTime == 1.0f) {
                    marginLayoutParams.leftMargin = this.firstValue;
                } else {
                    int startMargin = this.secondValue;
                    // With secondValue 100 and time 0.25 the margin is 100 - 25 = 75, and at 0.99
                    // it is 100 - 99 = 1. firstValue is applied only at exactly 1.0, so a non-zero
                    // firstValue produces a jump on the final frame.
                    marginLayoutParams.leftMargin = startMargin - ((int) (interpolatedTime * startMargin));
                }
                animatedView.setLayoutParams(marginLayoutParams);
                animatedView.requestLayout();
                return;
            default:
                throw new UnsupportedOperationException("library-internal branch: SwipeRefreshLayout.mProgress (y)");
        }
    }
}
