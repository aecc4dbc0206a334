/*
 * Builds the cancel-progress screen from the model the current strategy supplies for
 * CANCEL_PROGRESS, and stacks the model's message, continue button and cancel button in the body,
 * in that order.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.onboarding.internal.component.CancelProgressComponent
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen

/**
 * The choice between continuing an earlier attempt to join and cancelling it.
 */
class InternalCancelProgressFragment : BaseInternalOnboardingFragment<InternalCancelProgressFragmentModel>() {

    /**
     * The cast requires the strategy to return an InternalCancelProgressFragmentModel for
     * CANCEL_PROGRESS; any other model type fails here.
     */
    override fun onSetupViewModel(): InternalCancelProgressFragmentModel =
        strategy.createViewModel(this, InternalOnboardingScreen.CANCEL_PROGRESS) as InternalCancelProgressFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        // Each component takes its model from the view model, so the text and the click handlers
        // are set there, not in the fragment.
        addBodyComponent(CancelProgressComponent(viewModel.messageModel))
        addBodyComponent(ButtonComponent(viewModel.continueButtonModel))
        addBodyComponent(ButtonComponent(viewModel.cancelButtonModel))
    }
}
