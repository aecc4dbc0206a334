/*
 * Runs the single-tenant launch: it always opens the splash, then drops it from the stack and
 * starts network sign-up through the navigator. Back is never allowed. Stored credentials are
 * cleared on resume, and every deep link is deferred.
 */
package com.syrino.android.features.onboarding.external.strategy.start

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.start.splash.ExternalSplashFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalLaunchSingleTenantStrategy : BaseExternalStrategy() {
    override fun begin(from: ExternalOnboardingScreen) {
        // The entry screen is ignored: every launch starts at SPLASH.
        navigateForwardTo(ExternalOnboardingScreen.SPLASH)
    }

    override fun canGoBack(): Boolean = false
    override fun canGoForward(): Boolean = true

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel = when (targetScreen) {
        ExternalOnboardingScreen.SPLASH -> ExternalSplashFragmentModel(handler)
        else -> super.createViewModel(handler, targetScreen)
    }

    override fun goForward() {
        when (currentScreenType) {
            ExternalOnboardingScreen.SPLASH -> {
                // Drop the splash from the stack so it is not returned to
                screenStack.removeLastOrNull()
                // Starts sign-up through the navigator directly, not through this strategy's own
                // beginStrategy.
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            }
            else -> super.goForward()
        }
    }

    override fun resume() {
        super.resume()

        // As in the multi-tenant launch, credentials are cleared after the base resume.
        ExternalOnboarding.userCredentials.clear()
    }

    /**
     * Every deep link is deferred, with no check on its context.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = true
}
