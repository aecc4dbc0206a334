/*
 * Runs a one-screen SSO authorization step. begin opens SSO_AUTH, and moving forward from SSO_AUTH
 * starts the COMPLETION strategy. Other screens fall back to BaseExternalStrategy, both for view
 * models and for forward navigation. Deep links are deferred unconditionally while this strategy
 * is in use.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.SSO_AUTH
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * External Onboarding Flow SSO Authorization Prime Strategy Class
 *
 * Encapsulated prime strategy for logic and display of network onboarding screens
 * when the intent is to authorize use of a single sign on network.
 */
class LegacyExternalSSOAuthorizationPrimeStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        // The `from` screen is ignored; the flow always opens on SSO_AUTH.
        navigateForwardTo(SSO_AUTH)
    }

    override fun canGoForward() = true

    override fun createViewModel(handler: SubscriptionHandler,
                                 targetScreen: ExternalOnboardingScreen
    ): ExternalOnboardingFragmentModel = when (targetScreen) {
        // Only SSO_AUTH gets a model here; every other screen is delegated to the base strategy.
        SSO_AUTH -> ExternalSSOAuthFragmentModel(handler)
        else -> super.createViewModel(handler, targetScreen)
    }

    override fun goForward() {
        when (currentScreenType) {
            // Finishing authorization on SSO_AUTH leads directly to completion, with no extra
            // screens.
            SSO_AUTH -> beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            else -> super.goForward()
        }
    }

    /**
     * Returns true for every DeepLinkContext, whatever network it targets and whether it needs a
     * session.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext) = true

}
