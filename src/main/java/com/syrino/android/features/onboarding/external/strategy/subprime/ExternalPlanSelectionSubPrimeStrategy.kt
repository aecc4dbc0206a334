/*
 * Shows plan selection and, when the user moves on, branches on the shared
 * ExternalOnboarding.userCredentials: a direct join goes to the MEMBERSHIP_STATUS strategy, and
 * anything else goes to EXTERNAL_GATES. begin resets isDirectJoin to false first, so the flag
 * reads false at goForward unless something sets it while the plan screen is showing.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

class ExternalPlanSelectionSubPrimeStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        ExternalOnboarding.userCredentials.apply {
            isDirectJoin = false
        }

        // NONE means there is no resume point, so the flow opens on PLAN_SELECTION. Any other from
        // screen is reopened as given, and goForward branches only when the current screen is
        // PLAN_SELECTION.
        if (from == ExternalOnboardingScreen.NONE) {
            navigateForwardTo(ExternalOnboardingScreen.PLAN_SELECTION)
        }
        else {
            navigateForwardTo(from)
        }
    }

    override fun canGoForward(): Boolean {
        return true
    }

    override fun goForward() {
        when (getCurrentScreenType()) {
            ExternalOnboardingScreen.PLAN_SELECTION -> {
                if (ExternalOnboarding.userCredentials.isDirectJoin) {
                    beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
                } else {
                    beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
                }
            }
            else -> super.goForward()
        }
    }

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean {
        return deepLinkContext.isForCurrentNetwork()
    }
}
