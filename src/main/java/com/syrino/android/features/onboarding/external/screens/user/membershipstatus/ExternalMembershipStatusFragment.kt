package com.syrino.android.features.onboarding.external.screens.user.membershipstatus

import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusComposite
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.ui.components.text.TextComponent

/**
 * Where the user stands with the network: a spinner while the status is worked out, then the
 * steps of joining, the problem if there is one, the actions it offers and the signed-in account.
 * The status is refreshed each time the screen shows, and invite-request updates are watched
 * while it is in front.
 */
class ExternalMembershipStatusFragment : BaseExternalOnboardingComponentFragment<ExternalMembershipStatusFragmentModel>() {

    override fun onSetupViewModel(): ExternalMembershipStatusFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.MEMBERSHIP_STATUS) as ExternalMembershipStatusFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(SpinnerComponent(viewModel.spinnerModel))
        addBodyComponent(ExternalMembershipStatusComposite(viewModel.stepsModel))
        addBodyComponent(TextComponent(viewModel.problemDescriptionModel))
        addBodyComponent(ButtonComponent(viewModel.primaryCallToActionModel))
        addBodyComponent(ButtonComponent(viewModel.secondaryCallToActionModel))
        addBodyComponent(ExternalSignedInAsComponent(viewModel.signedInAsModel))
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshStatus()
        viewModel.startInviteRequestUpdateMonitoring()
    }

    override fun onStop() {
        viewModel.stopInviteRequestUpdateMonitoring()
        super.onStop()
    }
}
