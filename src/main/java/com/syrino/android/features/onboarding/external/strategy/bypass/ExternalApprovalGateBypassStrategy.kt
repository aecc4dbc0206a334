/*
 * Runs a one-screen bypass flow that shows only the pending-approval alert and then either starts
 * the membership-status strategy or ends the bypass. begin jumps straight to
 * ALERT_PENDING_APPROVAL, createViewModel supplies that screen's model, and goForward picks the
 * exit from bypassReturnTargetStrategy, which the base class holds. Any screen this class does not
 * handle falls through to BaseExternalStrategy, both for model creation and for forward
 * navigation.
 */
package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalApprovalGateBypassStrategy : BaseExternalStrategy() {

    /**
     * The from argument is ignored, so the flow always opens on the approval alert whatever screen
     * it was entered from.
     */
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.ALERT_PENDING_APPROVAL)
    }

    /**
     * Forward is always allowed because no screen in this flow has a completion check.
     */
    override fun canGoForward() = true

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel {
        return when(targetScreen) {
            ExternalOnboardingScreen.ALERT_PENDING_APPROVAL -> ExternalAlertPendingApprovalOnlyFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward() {
        when(currentScreenType) {
            ExternalOnboardingScreen.ALERT_PENDING_APPROVAL -> {
                // NONE means no strategy is waiting to resume after the bypass, so the user moves
                // on to membership status instead; the return stops finishBypass from also
                // running.
                if (bypassReturnTargetStrategy == ExternalOnboardingStrategy.NONE) {
                    beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
                    return
                }
                finishBypass()
            }
            else -> super.goForward()
        }
    }

    /**
     * User **must** be taken to bypass flow before following deep link instructions for the current network.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean {
        return deepLinkContext.isForCurrentNetwork()
    }

}
