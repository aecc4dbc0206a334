/*
 * Animation that moves a view's right margin linearly away from startMargin by up to distance, and
 * snaps it to endMargin on the final frame. It writes the params back and requests a layout on
 * each frame.
 */
package app.callbacks2;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class RightMarginAnimation extends Animation {
    public final View view;
    public final int endMargin;
    public final int startMargin;
    public final int distance;

    public RightMarginAnimation(View view, int endMargin, int startMargin, int distance) {
        this.view = view;
        this.endMargin = endMargin;
        this.startMargin = startMargin;
        this.distance = distance;
    }

    @Override // android.view.animation.Animation
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        View animatedView = this.view;
        // The view's layout params must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) animatedView.getLayoutParams();
        if (interpolatedTime == 1.0f) {
            marginLayoutParams.rightMargin = this.endMargin;
        } else {
            // With startMargin 40, distance 40 and time 0.5 the margin is 40 - 20 = 20. If
            // startMargin - distance differs from endMargin, the last frame jumps to endMargin. A
            // negative distance grows the margin instead.
            marginLayoutParams.rightMargin = this.startMargin - ((int) (this.distance * interpolatedTime));
        }
        animatedView.setLayoutParams(marginLayoutParams);
        animatedView.requestLayout();
    }
}
