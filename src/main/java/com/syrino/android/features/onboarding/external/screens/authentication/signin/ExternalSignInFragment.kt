package com.syrino.android.features.onboarding.external.screens.authentication.signin

import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * The sign-in screen: email, password, the sign-in button and the forgot-password link.
 */
class ExternalSignInFragment : BaseExternalOnboardingComponentFragment<ExternalSignInFragmentModel>() {

    override fun onSetupViewModel(): ExternalSignInFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.SIGN_IN) as ExternalSignInFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(EditComponent(viewModel.emailInput))
        addBodyComponent(EditComponent(viewModel.passwordInput))
        addBodyComponent(ButtonComponent(viewModel.signInButton))
        addBodyComponent(ButtonComponent(viewModel.forgotPasswordButton))
    }
}
