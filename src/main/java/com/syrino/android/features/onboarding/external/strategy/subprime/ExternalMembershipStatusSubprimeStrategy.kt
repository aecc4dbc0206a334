/*
 * Shows the membership-status screen as a terminal step: begin navigates there and then clears
 * history. Forward movement is both reported as unavailable and ignored. createViewModel supplies
 * the status screen's model and leaves other screens to the base class, and deep links for the
 * current network are deferred.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalMembershipStatusSubprimeStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.MEMBERSHIP_STATUS)
        // Clearing comes after the navigation, so it runs with MEMBERSHIP_STATUS already the
        // target, whereas the completion strategy clears first.
        clearNavigationHistory()
    }

    override fun canGoForward(): Boolean {
        return false
    }

    /**
     * The body is empty and does not fall back to super.goForward as the sibling strategies do, so
     * a forward call here does nothing.
     */
    override fun goForward() {
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel {
        return when (targetScreen) {
            ExternalOnboardingScreen.MEMBERSHIP_STATUS -> ExternalMembershipStatusFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean {
        return deepLinkContext.isForCurrentNetwork()
    }
}
