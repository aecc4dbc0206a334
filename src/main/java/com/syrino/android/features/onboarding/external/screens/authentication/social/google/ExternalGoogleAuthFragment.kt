package com.syrino.android.features.onboarding.external.screens.authentication.social.google

import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * The Google step of sign-in or sign-up: it starts Google's authorization as soon as the screen
 * is set up; the model takes it from there.
 */
class ExternalGoogleAuthFragment : BaseExternalOnboardingComponentFragment<ExternalGoogleAuthFragmentModel>() {

    override fun onSetupViewModel(): ExternalGoogleAuthFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.SOCIAL_AUTH_GOOGLE) as ExternalGoogleAuthFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        viewModel.beginAuthorization()
    }
}
