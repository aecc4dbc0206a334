/*
 * Shows the same pending-approval alert, adds the fallback super title to the header, and
 * refreshes membership status before invite-request monitoring begins.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.presenters.utils.SubscriptionHandler

@StabilityInferred(parameters = 1)
class ExternalAlertPendingApprovalOnlyFragmentModel(handler: SubscriptionHandler) : ExternalAlertPendingApprovalFragmentModel(handler) {

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)

        // The super title is set after super so it replaces any super title the base header setup
        // applied.
        model.setSuperTitle(fallbackHeaderSuperTitle)
    }

    /**
     * Monitoring starts once the membership status refresh completes. On failure it still
     * starts.
     */
    override fun startInviteRequestUpdateMonitoring() {
        // Both outcomes call the same super method, so the refresh only delays monitoring and
        // never blocks it.
        AppSession.membershipStatus.refreshMembershipStatus(
            handler,
            onSuccess = { super.startInviteRequestUpdateMonitoring() },
            onError = { super.startInviteRequestUpdateMonitoring() }
        )
    }

}
