/*
 * Displays a row of stacked avatars as a view-based component: the layout is inflated from
 * component_stacked_avatar, bound through a delegate, and driven by a StackedAvatarModel.
 * onPopulateView pushes the avatar list, the counts and an optional leading avatar into the
 * PrefixedStackedAvatarView. onRenderLayout applies gravity, size, spacing, layout, mirroring,
 * shape and separator colour. The alignment passed to setHorizontalAlignment is only stored, and
 * takes effect the next time onRenderLayout runs.
 */
package com.syrino.android.features.content.shared

import android.view.Gravity
import android.view.View
import com.syrino.android.R
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarDrawableResItem
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.databinding.ComponentStackedAvatarBinding
import com.syrino.android.extensions.setLayoutParamsGravity
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent
import com.syrino.android.ui.views.PrefixedStackedAvatarView

class StackedAvatarComponent(model: StackedAvatarModel) :
        BaseComponent<StackedAvatarComponent, StackedAvatarModel>(model),
        HorizontalAlignableComponent<StackedAvatarComponent> {

    /**
     * The delegate supplies the component's root view to this lambda, which binds it to the
     * generated binding class.
     */
    private val binding: ComponentStackedAvatarBinding by AutoComponentViewBinding(this) {
        ComponentStackedAvatarBinding.bind(it)
    }

    /**
     * Codes 1 and 2 mean centre and right. The default 0, and any other value, give left.
     */
    private var horizontalAlignment: Int = 0

    /**
     * Returns this so the call can be chained.
     */
    override fun setHorizontalAlignment(alignment: Int): StackedAvatarComponent {
        horizontalAlignment = alignment
        return this
    }

    override fun getLayoutResource(): Int = R.layout.component_stacked_avatar

    override fun onInitializeLayout(view: View) { }

    override fun onPopulateView() {
        val stackedAvatar: PrefixedStackedAvatarView = binding.stackedAvatar
        stackedAvatar.setMaxItemCount(model.maxItemCount)
        stackedAvatar.setOriginalAvatarCount(model.originalAvatarCount)
        stackedAvatar.setAvatars(model.avatars)
        val leadingAvatar: AvatarItem? = model.leadingAvatar
        // Skipped when the leading avatar is absent or fails isValid(). Each listed subtype routes
        // to the matching loadLeadingAvatar overload, and drawable items also pass their tint.
        if (leadingAvatar != null && leadingAvatar.isValid()) {
            when (leadingAvatar) {
                is AvatarBitmapItem -> stackedAvatar.loadLeadingAvatar(leadingAvatar.avatarBitmap)
                is AvatarDrawableResItem -> stackedAvatar.loadLeadingAvatar(
                    leadingAvatar.avatarDrawableRes,
                    leadingAvatar.tintColor
                )
                is AvatarUrlItem -> stackedAvatar.loadLeadingAvatar(leadingAvatar.avatarUrl)
            }
        }
    }

    override fun onRenderLayout() {
        val stackedAvatar: PrefixedStackedAvatarView = binding.stackedAvatar
        // For example, an alignment of 2 sets Gravity.RIGHT, while 5 falls through to
        // Gravity.LEFT.
        stackedAvatar.setLayoutParamsGravity(
            when (horizontalAlignment) {
                1 -> Gravity.CENTER
                2 -> Gravity.RIGHT
                else -> Gravity.LEFT
            }
        )
        stackedAvatar.setSize(model.size)
        stackedAvatar.setSpacing(model.spacing)
        stackedAvatar.setLayout(model.layout)
        stackedAvatar.setMirrorLayout(model.mirrorLayout)
        stackedAvatar.shape = model.shape
        // Skipped when the colour is empty, which leaves the view's own separator colour.
        // Otherwise the value is resolved against the view before it is set.
        if (model.separatorIconColor.isNotEmpty()) {
            stackedAvatar.setSeparatorIconColor(model.separatorIconColor.get(stackedAvatar))
        }
    }
}
