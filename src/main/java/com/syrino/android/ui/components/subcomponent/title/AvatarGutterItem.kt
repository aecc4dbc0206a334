/*
 * Renders an AvatarGutterModel into the avatar gutter layout: a stacked avatar row, a text label,
 * an optional icon, a pulse coachmark and a spinner. Layout setup fixes the avatar size and
 * spacing once. Population then copies the model's data into the views. The busy state swaps the
 * avatars and pulse for the spinner.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.constants.StackedAvatarSize
import com.syrino.android.data.constants.StackedAvatarSpacing
import com.syrino.android.databinding.TitleGutterAvatarBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.subcomponent.BaseSubComponent

class AvatarGutterItem(model: AvatarGutterModel) : BaseSubComponent<AvatarGutterItem, AvatarGutterModel>(model)
{
    /**
     * Bound lazily from contentView on first access, so it must not be read before the content
     * view exists.
     */
    val b: TitleGutterAvatarBinding by lazy { TitleGutterAvatarBinding.bind(contentView) }

    override fun getLayoutResource(): Int = R.layout.title_gutter_avatar

    override fun onShowSpinner(busy: Boolean)
    {
        b.avatarSpinner.visible(busy)
        b.avatarImages.visible(!busy)
        // The pulse needs both conditions: with busy false and showCoachmark false it stays
        // hidden.
        b.avatarPulse.visible(!busy && model.showCoachmark)
    }
    override fun onInitializeLayout(view: View)
    {
        super.onInitializeLayout(view)
        b.avatarImages.apply {
            setSize(StackedAvatarSize.EXTRA_SMALL)
            setSpacing(StackedAvatarSpacing.MEDIUM)
        }
    }

    override fun onPopulateView()
    {
        b.avatarImages.setAvatars(model.avatars)
        b.avatarImages.setOriginalAvatarCount(model.originalAvatarCount)
        b.avatarPulse.apply {
            visible(model.showCoachmark)
            if (model.showCoachmark) start() else stop()
        }
        b.avatarText.setText(model.title)
        b.avatarIcon.visible(model.iconImage != null)
        // A null iconImage passes 0 here, while the line above has already hidden the icon view.
        b.avatarIcon.setImageResource(model.iconImage ?: 0)
    }

    override fun onRenderLayout()
    {
        //NO OP
    }
}
