/*
 * Shows a person's avatar at size 32 and their full name, with a coachmark pulse and a busy
 * spinner. onPopulateView builds the avatar model from the model's person and tracking mode, then
 * refreshes the avatar. onShowSpinner swaps the avatar for the spinner. Nothing happens on render.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.TitleGutterPersonBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.subcomponent.BaseSubComponent
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding

class PersonGutterItem(model: PersonGutterModel) : BaseSubComponent<PersonGutterItem, PersonGutterModel>(model)
{
    override fun getLayoutResource(): Int
    {
        return R.layout.title_gutter_person
    }

    // Bound against the component's inflated root view
    val binding: TitleGutterPersonBinding by AutoComponentViewBinding(this) { TitleGutterPersonBinding.bind(rootView) }

    override fun onInitializeLayout(view: View)
    {
        super.onInitializeLayout(view)
        binding.avatar.size = AvatarSize.SIZE_32
    }

    override fun onPopulateView()
    {
        binding.apply {
            avatar.apply {
                styleModel.presenceIndicatorBorderColor = MNColor.surfaceColor
                model = Avatar.createForPerson(
                    this@PersonGutterItem.model.person,
                    this@PersonGutterItem.model.trackingMode,
                )
            }

            avatarPulse.apply {
                visible(model.showCoachmark)
                if (model.showCoachmark) {
                    start()
                } else {
                    stop()
                }
            }

            avatarText.text = model.person.fullName
            // The refresh comes after the style, the model and the name have all been assigned.
            avatar.refresh()
        }
    }

    /**
     * The name text is left untouched here and stays visible while busy. The pulse returns
     * afterward only when a coachmark is wanted.
     */
    override fun onShowSpinner(busy: Boolean)
    {
        binding.apply {
            avatarSpinner.visible(busy)
            avatar.visible(!busy)
            avatarPulse.visible(!busy && model.showCoachmark)
        }
    }

    override fun onRenderLayout() = Unit
}
