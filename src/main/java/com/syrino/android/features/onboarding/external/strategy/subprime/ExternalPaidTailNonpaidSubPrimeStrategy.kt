/*
 * Shows NONPAID_PLAN_BUY and, on the next forward step, starts the COMPLETION strategy, so the
 * flow has a single screen of its own. createViewModel is not overridden, so its model comes from
 * the base class. Other screens in goForward fall back to super.goForward, and deep links for the
 * current network are deferred.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

class ExternalPaidTailNonpaidSubPrimeStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.NONPAID_PLAN_BUY)
    }

    override fun canGoForward(): Boolean {
        return true
    }

    override fun goForward() {
        when (getCurrentScreenType()) {
            ExternalOnboardingScreen.NONPAID_PLAN_BUY -> {
                beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            }
            else -> super.goForward()
        }
    }

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean {
        return deepLinkContext.isForCurrentNetwork()
    }
}
