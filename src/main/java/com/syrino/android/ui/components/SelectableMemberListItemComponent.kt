/*
 * Shows one selectable member row with name, attribution, avatar and checkbox. Initialization
 * styles the avatar once. Populate fills the content from the model's member data and selection
 * state. Render dims disabled rows and hides the checkbox when multi-select is off.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentSelectableMemberListItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.getAttributionTitle
import com.syrino.android.extensions.gone
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SelectableMemberListItemComponent(model: SelectableMemberModel) :
        BaseComponent<SelectableMemberListItemComponent, SelectableMemberModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentSelectableMemberListItemBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_selectable_member_list_item

    override fun onInitializeLayout(view: View) {
        binding.avatarImage.apply {
            styleModel.presenceIndicatorBorderColor = MNColor.surfaceColor
            size = AvatarSize.SIZE_56
        }
    }

    override fun onPopulateView() {
        binding.userNameText.text = getModel().getMemberData().fullName
        binding.attributionText.text = model.getMemberData().getAttributionTitle().get(viewContext)
        binding.avatarImage.apply {
            // Inside apply, the bare name model is the avatar view's own property, so the
            // component's model is reached through the qualified this. The argument is evaluated
            // before the assignment, so updateTrackingMode is read from the avatar's previous
            // model.
            model = Avatar.createForPerson(
                this@SelectableMemberListItemComponent.getModel().getMemberData(),
                model.updateTrackingMode
            )
            // Called after the new Avatar is assigned, so the view redraws from it.
            refreshData()
        }
        binding.checkboxIcon.apply {
            // checked / unchecked checkbox drawables
            setImageResource(
                if (model.isSelected()) R.drawable.ic_member_selected
                else R.drawable.ic_checkbox_unchecked
            )

            ColorPainter.paintColor(
                this,
                if (model.isSelected()) Network.current().theme.buttonColor
                else MNColor.iconMutedColor
            )
        }
    }

    override fun onRenderLayout() {
        // Disabled rows draw every child at 30% opacity; enabled rows draw them fully opaque.
        val alpha = if (getModel().isEnabled()) 1f else 0.3f
        binding.apply {
            userNameText.alpha = alpha
            attributionText.alpha = alpha
            avatarImage.alpha = alpha
            checkboxIcon.alpha = alpha
            // This only hides the checkbox; nothing in this method makes it visible again.
            if (!getModel().isMultiSelectEnabled()) checkboxIcon.gone()
        }
    }
}
