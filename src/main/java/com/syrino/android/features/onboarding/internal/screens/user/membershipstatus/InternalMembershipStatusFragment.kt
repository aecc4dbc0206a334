/*
 * Lays out the membership status screen from the model the current strategy supplies: spinner,
 * steps composite, description and primary button. Each resume starts a fresh diagnosis and the
 * invite request monitoring, and stop ends the monitoring.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus

import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusComposite
import com.syrino.android.ui.components.text.TextComponent

/**
 * The internal membership status: spinner, steps and the action that moves the user on; the
 * status is diagnosed each time the screen shows.
 */
class InternalMembershipStatusFragment : BaseInternalOnboardingFragment<InternalMembershipStatusFragmentModel>() {

    /**
     * The cast requires the strategy to return an InternalMembershipStatusFragmentModel for
     * MEMBERSHIP_STATUS.
     */
    override fun onSetupViewModel(): InternalMembershipStatusFragmentModel =
        strategy.createViewModel(this, InternalOnboardingScreen.MEMBERSHIP_STATUS) as InternalMembershipStatusFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(SpinnerComponent(viewModel.loadingModel))
        addBodyComponent(InternalMembershipStatusComposite(viewModel.stepsModel))
        addBodyComponent(TextComponent(viewModel.descriptionModel))
        addBodyComponent(ButtonComponent(viewModel.primaryButtonModel))
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, coming back to the screen rebuilds the steps from a
        // new server fetch; diagnose clears the local status first.
        viewModel.refreshStatus()
        viewModel.startInviteRequestUpdateMonitoring()
    }

    override fun onStop() {
        // Monitoring starts in onResume but stops only in onStop, so a paused but still visible
        // screen keeps monitoring.
        viewModel.stopInviteRequestUpdateMonitoring()
        super.onStop()
    }
}
