package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.features.onboarding.external.BaseExternalAlertFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * Tells the user their request to join waits for a host's approval, with the signed-in account
 * under it; while it shows, an approval or rejection arriving in real time is acted on.
 */
class ExternalAlertPendingApprovalFragment : BaseExternalAlertFragment() {

    override fun onSetupViewModel(): BaseExternalAlertFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.ALERT_PENDING_APPROVAL) as ExternalAlertPendingApprovalFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(ExternalSignedInAsComponent((viewModel as ExternalAlertPendingApprovalFragmentModel).signedInModel))
    }

    override fun onResume() {
        super.onResume()
        viewModel.startInviteRequestUpdateMonitoring()
    }

    override fun onStop() {
        viewModel.stopInviteRequestUpdateMonitoring()
        super.onStop()
    }
}
