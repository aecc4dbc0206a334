/*
 * Shows the delete-account alert as a one-screen flow: begin goes straight to
 * ALERT_DELETE_ACCOUNT, and canGoForward reports false, so this strategy adds no forward step of
 * its own. createViewModel supplies the alert's model and leaves any other screen to the base
 * class, and deep links for the current network are deferred.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.ExternalAlertDeleteAccountFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalDeleteAccountSubPrimeStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.ALERT_DELETE_ACCOUNT)
    }

    override fun canGoForward(): Boolean {
        return false
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel {
        return when (targetScreen) {
            ExternalOnboardingScreen.ALERT_DELETE_ACCOUNT -> ExternalAlertDeleteAccountFragmentModel(handler)

            else -> super.createViewModel(handler, targetScreen)
        }
    }

    /**
     * Returns true only for contexts that report isForCurrentNetwork, and false for all others.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean {
        return deepLinkContext.isForCurrentNetwork()
    }
}
