/*
 * Animation listener that reacts only to the end of an animation, passing its action to
 * MNCallback.safeInvoke. Start and repeat do nothing. Both variant branches in onAnimationEnd do
 * the same thing, so the variant has no effect on what runs.
 */
package app.callbacks2;

import android.view.animation.Animation;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;

public final class SafeAnimationListener implements Animation.AnimationListener {
    public final int variant;
    /**
     * Handed to safeInvoke without any null check in this class.
     */
    public final MNAction action;

    public SafeAnimationListener(int variant, MNAction action) {
        this.variant = variant;
        this.action = action;
    }

    private final void onUnusedEnd(Animation animation) {
    }

    private final void onUnusedFinish(Animation animation) {
    }

    private final void onUnusedRepeat(Animation animation) {
    }

    private final void onUnusedStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        int currentVariant = this.variant;
        MNAction endAction = this.action;
        // Both branches are identical, so variant-specific behavior has to go into the matching
        // branch only.
        switch (currentVariant) {
            case 0:
                MNCallback.safeInvoke(endAction);
                return;
            default:
                MNCallback.safeInvoke(endAction);
                return;
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
