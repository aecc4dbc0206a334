package com.syrino.android.features.onboarding.external.screens.authentication.social.facebook

import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * The Facebook step of sign-in or sign-up: it starts Facebook's authorization as soon as the screen
 * is set up; the model takes it from there.
 */
class ExternalFacebookAuthFragment : BaseExternalOnboardingComponentFragment<ExternalFacebookAuthFragmentModel>() {

    override fun onSetupViewModel(): ExternalFacebookAuthFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.SOCIAL_AUTH_FACEBOOK) as ExternalFacebookAuthFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        viewModel.beginAuthorization()
    }
}
