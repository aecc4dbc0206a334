package com.syrino.android.features.onboarding.external.screens.forgotpassword

import app.dispatch5.SwitchConsumer
import app.onboarding.actions.ForgotPasswordSendingAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.text.TextComponent

/**
 * A spinner while the reset link is sent: once sent, the screen waits a moment and moves on
 * (ForgotPasswordSendingAction 0); a failure shows the error and goes back (SwitchConsumer 26).
 */
class ExternalForgotPasswordSendingFragment : BaseExternalOnboardingComponentFragment<ExternalForgotPasswordSendingFragmentModel>() {

    override fun onSetupViewModel(): ExternalForgotPasswordSendingFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING) as ExternalForgotPasswordSendingFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(FancySpinnerComponent(viewModel.spinnerModel))
        addBodyComponent(TextComponent(viewModel.labelModel))
        val onError = SwitchConsumer(this, 26)
        viewModel.sendReset(ForgotPasswordSendingAction(this, 0), MNConsumer { onError.accept(it) })
    }
}
