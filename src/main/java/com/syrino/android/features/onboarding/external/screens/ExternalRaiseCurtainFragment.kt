package com.syrino.android.features.onboarding.external.screens

import app.dispatch5.SwitchConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.text.TextComponent

/**
 * Shows the spinner and message of the last onboarding step; once the initial fetch succeeded the
 * spinner turns into a check and the app takes over (SwitchConsumer 5).
 */
class ExternalRaiseCurtainFragment : BaseExternalOnboardingComponentFragment<ExternalRaiseCurtainFragmentModel>() {

    lateinit var spinnerComponent: FancySpinnerComponent

    override fun onSetupViewModel(): ExternalRaiseCurtainFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.RAISE_CURTAIN) as ExternalRaiseCurtainFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        spinnerComponent = FancySpinnerComponent(viewModel.spinnerModel)
        addBodyComponent(spinnerComponent)
        addBodyComponent(TextComponent(viewModel.messageModel))
        val onFetched = SwitchConsumer(this, 5)
        viewModel.performInitialFetch(MNConsumer { onFetched.accept(it) })
    }
}
