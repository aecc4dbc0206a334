/*
 * When the watched animation ends, starts a follow-up 200 ms scale animation on the view that
 * shrinks it from 1.3 times back to normal size. Start and repeat events are ignored.
 */
package app.callbacks2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.syrino.android.contexts.MBApplication;

public final class ScaleBounceListener implements Animation.AnimationListener {
    public final float pivotX;
    public final float pivotY;
    public final View view;

    public ScaleBounceListener(View view, float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.view = view;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // The six-argument ScaleAnimation constructor treats the pivots as absolute pixel offsets
        // within the view. So pivotX and pivotY must be pixel values, not fractions of the size.
        Animation scaleAnimation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, this.pivotX, this.pivotY);
        scaleAnimation.setDuration(200L);
        // The accelerate_cubic interpolator is loaded through the application context rather than
        // the view's context.
        scaleAnimation.setInterpolator(MBApplication.getContext(), android.R.interpolator.accelerate_cubic);
        this.view.startAnimation(scaleAnimation);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
