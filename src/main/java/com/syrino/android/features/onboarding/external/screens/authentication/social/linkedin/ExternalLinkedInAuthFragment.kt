package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * The LinkedIn step of sign-in or sign-up: it starts LinkedIn's authorization as soon as the screen
 * is set up; the model takes it from there.
 */
class ExternalLinkedInAuthFragment : BaseExternalOnboardingComponentFragment<ExternalLinkedInAuthFragmentModel>() {

    override fun onSetupViewModel(): ExternalLinkedInAuthFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.SOCIAL_AUTH_LINKEDIN) as ExternalLinkedInAuthFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        viewModel.beginAuthorization()
    }
}
