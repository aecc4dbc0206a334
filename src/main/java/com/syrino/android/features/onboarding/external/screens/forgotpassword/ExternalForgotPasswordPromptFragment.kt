/*
 * Builds the forgot-password screen with a single body component: an edit field bound to the
 * model's emailEditModel.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * The forgot-password screen: one email field; the footer's next sends the reset.
 */
class ExternalForgotPasswordPromptFragment : BaseExternalOnboardingComponentFragment<ExternalForgotPasswordPromptFragmentModel>() {

    /**
     * As on the other screens, the strategy must return an
     * ExternalForgotPasswordPromptFragmentModel for FORGOT_PASSWORD_PROMPT, or the cast throws.
     */
    override fun onSetupViewModel(): ExternalForgotPasswordPromptFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT) as ExternalForgotPasswordPromptFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        // The base setup in super.onSetupComponents() runs before the email field is added.
        addBodyComponent(EditComponent(viewModel.emailEditModel))
    }
}
