/*
 * Builds parts of the option menu component on demand: its view binding, four menu animations and
 * an extra menu item. Each instance is a zero-argument function returning Any, so callers must
 * cast the result to the type its own type value produces. A fresh object is created on every
 * invoke.
 */
package app.composer.toolbar

import android.view.animation.AnimationUtils
import app.dispatch7.ViewClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.databinding.ComponentComposerToolbarOptionMenuBinding
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuItemView

/**
 * Lazily created parts of the option menu, chosen by [type]: 0 the view binding, 1-4 the menu
 * animations and any other value an extra menu item view.
 */
class ComposerToolbarOptionMenuFactory(
    @JvmField val component: ComposerToolbarOptionMenuComponent,
    @JvmField val type: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (this.type) {
            // Binds to the component's existing root view, so the root view must already be
            // inflated when this runs.
            0 -> ComponentComposerToolbarOptionMenuBinding.bind(this.component.rootView)
            // The four animation branches differ only in the animation resource id passed to
            // loadAnimation, and each call inflates a new Animation.
            1 -> AnimationUtils.loadAnimation(
                component.viewContext, 2130772022
            )
            2 -> AnimationUtils.loadAnimation(
                component.viewContext, 2130772025
            )
            3 -> AnimationUtils.loadAnimation(
                component.viewContext, 2130772023
            )
            4 -> AnimationUtils.loadAnimation(
                component.viewContext, 2130772026
            )
            else -> ComposerToolbarOptionMenuItemView(this.component.viewContext).apply {
                // The label is resolved to text once, against the view context, when the item is
                // built.
                this.itemText = MNString.fromStringRes(R.string.composer_toolbar_more).get(this@ComposerToolbarOptionMenuFactory.component.viewContext)
                this.leftIconId = R.drawable.ic_toolbar_extra
                this.leftIconVisible = true
                this.rightIconVisible = false
                // Clicks on this item go to the component through ViewClickDispatcher with code
                // 29.
                this.setOnClickListener(ViewClickDispatcher(
                    this@ComposerToolbarOptionMenuFactory.component,
                    29
                ))
            }
        }
    }
}
