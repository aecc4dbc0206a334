/*
 * Binds a LinkModel to a row layout of title, subtitle, left icon or avatar, and right icon.
 * onInitializeLayout attaches the icon listeners once. onPopulateView writes text, visibility,
 * images, tint and minimum height from the model, and onRenderLayout hands the constraint update
 * to a MultiCallback and applies the enabled state.
 */
package com.syrino.android.ui.components

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.handlers.LinkIconClickListener
import app.ui.MultiCallback
import com.syrino.android.R
import com.syrino.android.databinding.ComponentLinkBinding
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlin.reflect.KProperty

/**
 * A tappable row: a left icon or avatar, a title with an optional subtitle beside or below it, and
 * a right icon. Tapping the row signals the model's click handler; tapping an icon that has its
 * own listener signals that listener instead.
 */
class LinkComponent(model: LinkModel) : BaseComponent<LinkComponent, LinkModel>(model) {

    companion object {
        /** The component's delegated properties (its view binding), as its icon listeners read them. */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(LinkComponent::binding)
    }

    internal val binding by AutoComponentViewBinding(this) { ComponentLinkBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_link

    /** Standard row spacing; [compact] drops the vertical padding. */
    @JvmOverloads
    fun applyDefaultSpacing(compact: Boolean = false): LinkComponent = apply {
        withDefaultHorizontalMargins()
        // Compact gives 0; otherwise the spacing_8 dimension is resolved and used for both
        // vertical arguments.
        val vertical = if (compact) 0 else resolveDimen(R.dimen.spacing_8)
        withMargins(null, null, vertical, vertical)
    }

    override fun onInitializeLayout(view: View) {
        // The left icon and the avatar get the same listener kind, so either left view leads to
        // the same handling; the right icon gets its own.
        binding.icon.setOnClickListener(LinkIconClickListener(this, 0))
        binding.leftImage.setOnClickListener(LinkIconClickListener(this, 0))
        binding.rightIcon.setOnClickListener(LinkIconClickListener(this, 1))
    }

    override fun onPopulateView() {
        val model = getModel()
        with(binding) {
            label.text = model.title.get(viewContext)
            label.maxLines = model.titleMaxLines
            linkLabelIcon.text = model.subtitle
            linkLabelIcon.maxLines = model.subtitleMaxLines
            linkLabelIcon.visibility = if (model.hasSubtitle()) View.VISIBLE else View.GONE

            // An avatar URL wins over the icon. The icon turns INVISIBLE, which keeps its space in
            // the row, and the avatar takes its shape and size before loading.
            if (model.hasLeftAvatar()) {
                icon.visibility = View.INVISIBLE
                leftImage.visibility = View.VISIBLE
                leftImage.shape = model.avatarShape
                leftImage.setAvatarSize(model.avatarSize)
                leftImage.load(model.leftAvatarUrl)
            } else {
                leftImage.visibility = View.GONE
                // With no icon the view is INVISIBLE rather than GONE, so its space in the row is
                // kept; the right icon below uses GONE instead.
                icon.visibility = if (model.leftIconResId != 0) View.VISIBLE else View.INVISIBLE
                if (model.leftIconResId != 0) icon.setImageResource(model.leftIconResId)
                // This runs whether or not an icon is set. A null leftIconColor falls back to the
                // theme's link color. With painting off, the color filter is cleared so that a
                // tint from an earlier bind does not remain.
                if (model.paintLeftIcon) icon.paintColor(model.leftIconColor ?: themeContext.linkColor)
                else icon.clearColorFilter()
            }

            rightIcon.visibility = if (model.rightIconResId != 0) View.VISIBLE else View.GONE
            if (model.rightIconResId != 0) {
                rightIcon.setImageResource(model.rightIconResId)
                // Without a right color the filter is cleared, which also removes any tint left
                // from an earlier bind.
                model.rightIconColor?.let { rightIcon.paintColor(it) } ?: rightIcon.clearColorFilter()
            }

            // This is 48 dp in pixels, truncated: 96 px at density 2.0 and 72 px at density 1.5.
            // Without a minimum the height is 0.
            root.minHeight = if (model.hasMinHeight) (48 * viewContext.resources.displayMetrics.density).toInt() else 0
        }
    }

    override fun onRenderLayout() {
        (binding.root as ConstraintLayout).updateConstraints { MultiCallback(this@LinkComponent, 5).invoke(this) }
        // A disabled model also stops the row from taking taps and fades it to half opacity.
        rootView.isEnabled = getModel().isEnabled
        rootView.alpha = if (getModel().isEnabled) 1f else 0.5f
    }
}
