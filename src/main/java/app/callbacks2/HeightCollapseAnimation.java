/*
 * Animation that shrinks a view's layout height linearly, then hides the view and runs an optional
 * end action. willChangeBounds returns true so the framework treats it as an animation that
 * changes layout bounds.
 */
package app.callbacks2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.extensions.FloatKt;

public final class HeightCollapseAnimation extends Animation {
    public final View view;
    public final MNAction endAction;
    public final int initialHeight;

    public HeightCollapseAnimation(View view, MNAction endAction, int initialHeight) {
        this.view = view;
        this.endAction = endAction;
        this.initialHeight = initialHeight;
    }

    @Override // android.view.animation.Animation
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        View animatedView = this.view;
        // 8 is View.GONE, so the collapsed view stops taking layout space. The end action runs
        // only after the view is hidden.
        if (FloatKt.isApproxOne(interpolatedTime)) {
            animatedView.setVisibility(8);
            MNCallback.safeInvoke(this.endAction);
            return;
        }
        // Height drops linearly from initialHeight: with 200 and time 0.3 it becomes 200 - 60 =
        // 140. No frame sets the height to 0; hiding the view takes the place of that last step.
        animatedView.getLayoutParams().height = this.initialHeight - ((int) (this.initialHeight * interpolatedTime));
        animatedView.requestLayout();
    }

    @Override // android.view.animation.Animation
    public final boolean willChangeBounds() {
        return true;
    }
}
