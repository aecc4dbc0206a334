/*
 * Adapts an Animation.AnimationListener to three optional consumers, one per lifecycle callback,
 * each receiving the Animation that fired. A null consumer turns that callback into a no-op, so
 * callers can pass only the phases they care about.
 */
package app.callbacks2;

import android.view.animation.Animation;

import com.syrino.android.app.callbacks.MNConsumer;

public final class AnimationCallbackListener implements Animation.AnimationListener {
    public final MNConsumer onStart;
    public final MNConsumer onEnd;
    public final MNConsumer onRepeat;

    /**
     * Any of the three may be null. All three are fixed at construction and never replaced.
     */
    public AnimationCallbackListener(MNConsumer onStart, MNConsumer onEnd, MNConsumer onRepeat) {
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.onRepeat = onRepeat;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        MNConsumer endConsumer = this.onEnd;
        if (endConsumer != null) {
            endConsumer.accept(animation);
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
        MNConsumer repeatConsumer = this.onRepeat;
        if (repeatConsumer != null) {
            repeatConsumer.accept(animation);
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        MNConsumer startConsumer = this.onStart;
        if (startConsumer != null) {
            startConsumer.accept(animation);
        }
    }
}
