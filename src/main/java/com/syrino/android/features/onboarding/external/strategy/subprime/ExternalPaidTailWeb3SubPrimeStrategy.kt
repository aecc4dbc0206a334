/*
 * Takes a wallet-based payment through WALLET_SELECTION, WALLET_CONFIRMATION and PAYMENT_SUCCESS,
 * then starts the COMPLETION strategy. Each goForward call advances one screen based on the
 * current one. All three models come from the base class because createViewModel is not
 * overridden, and deep links for the current network are deferred.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

class ExternalPaidTailWeb3SubPrimeStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.WALLET_SELECTION)
    }

    override fun canGoForward(): Boolean {
        return true
    }

    override fun goForward() {
        when (getCurrentScreenType()) {
            ExternalOnboardingScreen.WALLET_SELECTION -> {
                navigateForwardTo(ExternalOnboardingScreen.WALLET_CONFIRMATION)
            }
            ExternalOnboardingScreen.WALLET_CONFIRMATION -> {
                navigateForwardTo(ExternalOnboardingScreen.PAYMENT_SUCCESS)
            }
            // PAYMENT_SUCCESS ends this flow the same way as in the money-payment strategy, by
            // handing off to COMPLETION.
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
