/*
 * Hosts the nonpaid join screen: it puts the model's spinner and message in the body and starts
 * the join as soon as they are set up, with stepping back as the cancel path.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.ui.components.text.TextComponent

/**
 * Shows the joining of a nonpaid bundle and starts it; a failure steps back.
 */
class InternalNonpaidPlanBuyFragment : BaseInternalOnboardingFragment<InternalNonpaidPlanBuyFragmentModel>() {

    lateinit var spinnerComponent: FancySpinnerComponent

    override fun onSetupViewModel(): InternalNonpaidPlanBuyFragmentModel =
        InternalNonpaidPlanBuyFragmentModel(this)

    override fun onSetupComponents() {
        super.onSetupComponents()
        spinnerComponent = FancySpinnerComponent(viewModel.spinnerModel)
        addBodyComponent(spinnerComponent)
        addBodyComponent(TextComponent(viewModel.messageModel))
        // The purchase starts during component setup, so each time this fragment sets up its
        // components, executePurchaseAndContinue runs again.
        viewModel.executePurchaseAndContinue(this, MNAction { viewModel.goBack() })
    }
}
