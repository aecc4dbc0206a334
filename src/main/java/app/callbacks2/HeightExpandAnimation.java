/*
 * Animation that grows a view's layout height linearly from 0 toward targetHeight, requesting a
 * layout on each frame.
 */
package app.callbacks2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HeightExpandAnimation extends Animation {
    public final View view;
    public final int targetHeight;

    public HeightExpandAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override // android.view.animation.Animation
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        View animatedView = this.view;
        if (interpolatedTime == 1.0f) {
            // wrap content once fully expanded
            animatedView.getLayoutParams().height = -2;
        } else {
            // With targetHeight 300 and time 0.5 the height is 150, and the cast truncates, so
            // time 0.333 gives 99. Only an exact 1.0 switches to the -2 size, so the final height
            // follows the content rather than targetHeight.
            animatedView.getLayoutParams().height = (int) (this.targetHeight * interpolatedTime);
        }
        animatedView.requestLayout();
    }

    @Override // android.view.animation.Animation
    public final boolean willChangeBounds() {
        return true;
    }
}
