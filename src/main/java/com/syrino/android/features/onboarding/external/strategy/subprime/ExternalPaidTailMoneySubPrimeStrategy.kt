/*
 * Walks a paid purchase from PAYMENT_CONFIRMATION to PAYMENT_SUCCESS and then starts the
 * COMPLETION strategy. createViewModel is not overridden, so the models for both screens come from
 * the base class. Any other current screen in goForward goes to super.goForward, and deep links
 * for the current network are deferred.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

class ExternalPaidTailMoneySubPrimeStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.PAYMENT_CONFIRMATION)
    }

    override fun canGoForward(): Boolean {
        return true
    }

    override fun goForward() {
        when (getCurrentScreenType()) {
            ExternalOnboardingScreen.PAYMENT_CONFIRMATION -> {
                navigateForwardTo(ExternalOnboardingScreen.PAYMENT_SUCCESS)
            }
            // Success is the last step here, so the next forward call leaves this strategy.
            ExternalOnboardingScreen.PAYMENT_SUCCESS -> {
                beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            }
            else -> super.goForward()
        }
    }

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean {
        return deepLinkContext.isForCurrentNetwork()
    }
}
