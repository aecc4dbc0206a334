/*
 * Sets up the profile-photo screen around the model the onboarding strategy creates for
 * PROFILE_PHOTO. Each body component is bound to one of that model's sub-models, so the model
 * drives what the components show, including the welcome name, the avatar and the photo button.
 */
package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.text.TextComponent

/**
 * The profile-photo step: a welcome with the user's first name, the avatar (tap to pick a
 * photo), the add/delete photo button and the signed-in account.
 */
class ExternalProfilePhotoFragment : BaseExternalOnboardingComponentFragment<ExternalProfilePhotoFragmentModel>() {

    /**
     * The strategy returns a general model that is cast here. If the strategy's model for
     * PROFILE_PHOTO is another type, the cast throws ClassCastException.
     */
    override fun onSetupViewModel(): ExternalProfilePhotoFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.PROFILE_PHOTO) as ExternalProfilePhotoFragmentModel

    /**
     * super runs first, before any body component is added. The body components are then added in
     * the same top-to-bottom order the class description lists.
     */
    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(TextComponent(viewModel.welcomeNameModel))
        addBodyComponent(StackedAvatarComponent(viewModel.avatarModel))
        addBodyComponent(TextComponent(viewModel.secondaryExplanationModel))
        addBodyComponent(ButtonComponent(viewModel.addDeleteProfilePhotoButtonModel))
        addBodyComponent(ExternalSignedInAsComponent(viewModel.signedInAsModel))
    }
}
