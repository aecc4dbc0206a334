/*
 * Listener whose start and end behavior is picked by an integer variant. On start it either makes
 * one view visible or restores full opacity on an array of views, and on end it runs an optional
 * action. Repeat events are ignored. The type of target has to match the variant, since the start
 * callback casts it to View or View[] accordingly.
 */
package app.callbacks2;

import android.view.View;
import android.view.animation.Animation;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.extensions.ViewKt;

public final class AnimationEndActionListener implements Animation.AnimationListener {
    // 0 shows a single view on start, anything else resets the alpha of a view array
    public final int variant;
    /**
     * Either a View (variant 0) or a View[] (other variants); a mismatch throws ClassCastException
     * in onAnimationStart.
     */
    public final Object target;
    public final MNAction endAction;

    public AnimationEndActionListener(int variant, MNAction endAction, Object target) {
        this.variant = variant;
        this.target = target;
        this.endAction = endAction;
    }

    private final void onUnusedEnd(Animation animation) {
    }

    private final void onUnusedRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        int currentVariant = this.variant;
        MNAction action = this.endAction;
        // Variant 0 routes the action through MNCallback.safeInvoke; other variants call run
        // directly after their own null check.
        switch (currentVariant) {
            case 0:
                MNCallback.safeInvoke(action);
                return;
            default:
                if (action != null) {
                    action.run();
                    return;
                }
                return;
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        int currentVariant = this.variant;
        Object targetObject = this.target;
        switch (currentVariant) {
            case 0:
                ViewKt.visible((View) targetObject);
                return;
            default:
                // Null slots in the array are skipped, so arrays with gaps are accepted, and each
                // present view ends at alpha 1.0.
                for (View view : (View[]) targetObject) {
                    if (view != null) {
                        view.setAlpha(1.0f);
                    }
                }
                return;
        }
    }
}
