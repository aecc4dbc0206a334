/*
 * Renders an avatar header from an AvatarHeaderModel: onPopulateView fills the avatar image,
 * title, coachmark pulse and icon, and onShowSpinner swaps the avatar and pulse for a spinner
 * while loading.
 */
package com.syrino.android.ui.components.headers

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentAvatarHeaderBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class AvatarHeaderComponent(model: AvatarHeaderModel) :
    BaseComponent<AvatarHeaderComponent, AvatarHeaderModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_avatar_header

    private val binding by AutoComponentViewBinding(this) { ComponentAvatarHeaderBinding.bind(rootView) }

    override fun onInitializeLayout(view: View) { }
    override fun onRenderLayout() {
    }
    override fun onPopulateView() {
        with(binding) {
            model.run {
                // A person takes precedence over a URL, so with both set only the person-based
                // avatar model is assigned; with neither, nothing is assigned before refreshData.
                when {
                    person != null -> avatarImage.model = Avatar.createForPerson(person!!, updateTrackingMode)
                    hasAvatarUrl -> avatarImage.avatarUrl = avatarUrl
                }
                avatarImage.refreshData()

                avatarText.visible(hasTitle)
                avatarText.text = title

                if (showCoachmark)
                    avatarPulse.start()
                else
                    avatarPulse.stop()

                muteIcon.visible(iconImage != null)
                // With no icon, resource 0 is passed, which leaves the hidden icon without a
                // drawable.
                muteIcon.setImageResource(iconImage ?: 0)
            }
        }
    }

    override fun onShowSpinner(shouldShow: Boolean) {
        // The spinner takes the place of the avatar and the coachmark pulse
        with(binding) {
            avatarSpinner.visible(shouldShow)
            // The avatar comes back only when it has something to show, the same person-or-URL
            // test that onPopulateView uses.
            avatarImage.visible(shouldShow.not() && (model.hasAvatarUrl || model.person != null))
            avatarPulse.visible(shouldShow.not() && model.showCoachmark)
        }
    }
}
