/*
 * Click listener that moves the option menu's ViewAnimator to a fixed page, picking the enter and
 * exit animations by direction. The animations are assigned before displayedChild changes, because
 * ViewAnimator plays the in and out animations at the moment the shown child switches.
 */
package app.composer.toolbar

import android.view.View
import android.view.animation.Animation
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuComponent

/**
 * Shows the menu page at [index]; [type] 0 uses the previous-menu animations, any other value the
 * next-menu animations.
 */
class ComposerToolbarOptionMenuTabListener(
    @JvmField val component: ComposerToolbarOptionMenuComponent,
    @JvmField val index: Int,
    @JvmField val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (this.type) {
            0 -> {
                // Each value is cast to Animation, so a provider returning another type fails here
                // with a ClassCastException.
                this.component.getBinding().menuViewAnimator.inAnimation =
                    this.component.prevMenuEnterAnimation.value as Animation
                this.component.getBinding().menuViewAnimator.outAnimation =
                    this.component.prevMenuExitAnimation.value as Animation
                // The index is not range checked here before it is shown.
                this.component.getBinding().menuViewAnimator.displayedChild = this.index
            }
            else -> {
                this.component.getBinding().menuViewAnimator.inAnimation =
                    this.component.nextMenuEnterAnimation.value as Animation
                this.component.getBinding().menuViewAnimator.outAnimation =
                    this.component.nextMenuExitAnimation.value as Animation
                this.component.getBinding().menuViewAnimator.displayedChild = this.index
            }
        }
    }
}
