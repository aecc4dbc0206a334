/*
 * Shows the pending-approval notice: a message and a Got it button, both drawn from the view model
 * the strategy creates for ALERT_PENDING_APPROVAL. The view model watches for updates to the
 * invite request while the screen is resumed, and the watch is stopped when the screen stops.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.ui.components.text.TextComponent

/**
 * The notice that the request to join waits for approval.
 */
class InternalAlertPendingApprovalOnlyFragment : BaseInternalOnboardingFragment<InternalAlertPendingApprovalOnlyFragmentModel>() {

    /**
     * The cast assumes the strategy returns this screen's model type; any other type throws
     * ClassCastException here.
     */
    override fun onSetupViewModel(): InternalAlertPendingApprovalOnlyFragmentModel =
        strategy.createViewModel(this, InternalOnboardingScreen.ALERT_PENDING_APPROVAL) as InternalAlertPendingApprovalOnlyFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(TextComponent(viewModel.messageModel))
        addBodyComponent(ButtonComponent(viewModel.gotItButtonModel))
    }

    override fun onResume() {
        super.onResume()
        viewModel.startInviteRequestUpdateMonitoring()
    }

    override fun onStop() {
        // Stops the watch started in onResume; it starts again the next time the screen resumes.
        viewModel.stopInviteRequestUpdateMonitoring()
        super.onStop()
    }
}
