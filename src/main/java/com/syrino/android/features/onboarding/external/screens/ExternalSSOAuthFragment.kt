/*
 * Fills the single sign-on body with the view model's explanation text and then its sign-on
 * button; the button's click wiring lives in the view model.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.text.TextComponent

/**
 * The single sign-on step: a short explanation and the button that opens the sign-on page.
 */
class ExternalSSOAuthFragment : BaseExternalOnboardingComponentFragment<ExternalSSOAuthFragmentModel>() {

    /**
     * The cast assumes the strategy returns an ExternalSSOAuthFragmentModel for SSO_AUTH;
     * otherwise it throws ClassCastException.
     */
    override fun onSetupViewModel(): ExternalSSOAuthFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.SSO_AUTH) as ExternalSSOAuthFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(TextComponent(viewModel.messageModel))
        addBodyComponent(ButtonComponent(viewModel.ssoButtonModel))
    }
}
