/*
 * Runs the SSO account-finishing step: begin opens SSO_COMPLETION, createViewModel supplies that
 * screen's model, and goForward from that screen starts the COMPLETION strategy. Other screens
 * fall back to the base class in both createViewModel and goForward, and deep links for the
 * current network are deferred.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalSSOFinishAccountCreationSubPrimeStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.SSO_COMPLETION)
    }

    /**
     * Forward is reported as unavailable here, and the move on from SSO_COMPLETION is made through
     * goForward.
     */
    override fun canGoForward(): Boolean {
        return false
    }

    override fun goForward() {
        when (getCurrentScreenType()) {
            ExternalOnboardingScreen.SSO_COMPLETION -> {
                // SSO_COMPLETION is passed as the from screen, so the COMPLETION strategy's begin
                // receives it, whereas the other hand-offs to COMPLETION in these strategies pass
                // no screen.
                beginStrategy(
                    ExternalOnboardingStrategy.COMPLETION,
                    ExternalOnboardingScreen.SSO_COMPLETION
                )
            }
            else -> super.goForward()
        }
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel {
        return when (targetScreen) {
            ExternalOnboardingScreen.SSO_COMPLETION -> ExternalSSOFinishAccountCreationFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean {
        return deepLinkContext.isForCurrentNetwork()
    }
}
