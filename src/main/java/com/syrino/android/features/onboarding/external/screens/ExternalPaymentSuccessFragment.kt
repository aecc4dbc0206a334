/*
 * Shows the purchase success body: the spinner, then the message, and starts the spinner's
 * transition as soon as both are added.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.text.TextComponent

/**
 * The purchase confirmation: the check animation, then onboarding goes on.
 */
class ExternalPaymentSuccessFragment : BaseExternalOnboardingComponentFragment<ExternalPaymentSuccessFragmentModel>() {

    /**
     * The cast assumes the strategy returns an ExternalPaymentSuccessFragmentModel for
     * PAYMENT_SUCCESS; otherwise it throws ClassCastException.
     */
    override fun onSetupViewModel(): ExternalPaymentSuccessFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.PAYMENT_SUCCESS) as ExternalPaymentSuccessFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(FancySpinnerComponent(viewModel.spinnerModel))
        addBodyComponent(TextComponent(viewModel.messageModel))
        // Called after both components are added, on every component setup.
        viewModel.celebrate()
    }
}
