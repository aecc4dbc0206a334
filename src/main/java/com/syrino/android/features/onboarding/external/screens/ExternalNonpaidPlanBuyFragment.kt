/*
 * Adds the model's spinner and message, then starts the purchase at once. The model gets a step
 * back through the strategy as its cancel action.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.text.TextComponent

/**
 * Shows the joining of a nonpaid bundle and starts it; a failure steps back.
 */
class ExternalNonpaidPlanBuyFragment : BaseExternalOnboardingComponentFragment<ExternalNonpaidPlanBuyFragmentModel>() {

    /**
     * Set in onSetupComponents; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var spinnerComponent: FancySpinnerComponent

    /**
     * The cast needs the strategy to build an ExternalNonpaidPlanBuyFragmentModel for
     * NONPAID_PLAN_BUY.
     */
    override fun onSetupViewModel(): ExternalNonpaidPlanBuyFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.NONPAID_PLAN_BUY) as ExternalNonpaidPlanBuyFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        spinnerComponent = FancySpinnerComponent(viewModel.spinnerModel)
        addBodyComponent(spinnerComponent)
        addBodyComponent(TextComponent(viewModel.messageModel))
        // Called after both components are added. The cancel action steps back through the
        // strategy and is handed to the model's failure dispatcher.
        viewModel.executePurchaseAndContinue(this, MNAction { viewModel.goBack() })
    }
}
