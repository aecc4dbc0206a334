/*
 * Drives the multi-tenant launch flow from a splash, through a transition screen, to a chooser and
 * a network search, and then hands off to the network sign-up strategy. begin picks the entry
 * screen from the caller's screen, and goForward advances according to the current screen type.
 * Back is blocked on the chooser and the transition. Stored credentials are cleared whenever the
 * strategy resumes.
 */
package com.syrino.android.features.onboarding.external.strategy.start

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.models.exceptions.ExternalOnboardingNavigationException
import com.syrino.android.features.onboarding.external.screens.start.splash.ExternalSplashFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalLaunchMultiTenantStrategy : BaseExternalStrategy() {
    override fun begin(from: ExternalOnboardingScreen) {
        // Only CHOOSER, NONE, SPLASH and NETWORK_SEARCH are valid entry points. Any other screen
        // throws instead of navigating.
        when (from) {
            ExternalOnboardingScreen.CHOOSER -> navigateForwardTo(ExternalOnboardingScreen.CHOOSER)
            // Both NONE and SPLASH open MULTI_TENANT_SPLASH, not the plain SPLASH screen.
            ExternalOnboardingScreen.NONE, ExternalOnboardingScreen.SPLASH -> navigateForwardTo(ExternalOnboardingScreen.MULTI_TENANT_SPLASH)
            ExternalOnboardingScreen.NETWORK_SEARCH -> navigateForwardTo(ExternalOnboardingScreen.NETWORK_SEARCH)
            else -> throw ExternalOnboardingNavigationException(currentStrategyType, from, "Unable to begin MT Launch from the specified screen.")
        }
    }

    /**
     * Back is blocked on the chooser and on the transition into it. Every other screen defers to
     * the base rule.
     */
    override fun canGoBack(): Boolean = when (currentScreenType) {
        ExternalOnboardingScreen.CHOOSER, ExternalOnboardingScreen.SPLASH_CHOOSER_TRANSITION -> false
        else -> super.canGoBack()
    }
    override fun canGoForward(): Boolean = true

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel = when (targetScreen) {
        // Only SPLASH gets the splash model here. MULTI_TENANT_SPLASH and all other screens use
        // the base factory.
        ExternalOnboardingScreen.SPLASH -> ExternalSplashFragmentModel(handler)
        else -> super.createViewModel(handler, targetScreen)
    }

    /**
     * Forward order is MULTI_TENANT_SPLASH, then SPLASH_CHOOSER_TRANSITION, then CHOOSER, then
     * NETWORK_SEARCH, then the NETWORK_SIGN_UP strategy. NETWORK_DISCOVERY also leads to
     * NETWORK_SEARCH.
     */
    override fun goForward() {
        when (currentScreenType) {
            ExternalOnboardingScreen.CHOOSER -> navigateForwardTo(ExternalOnboardingScreen.NETWORK_SEARCH)
            // Unlike the other steps, this replacement also finishes the current strategy.
            ExternalOnboardingScreen.SPLASH_CHOOSER_TRANSITION -> navigateReplaceTo(ExternalOnboardingScreen.CHOOSER, finishCurrentStrategy = true)
            ExternalOnboardingScreen.NETWORK_SEARCH -> beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            ExternalOnboardingScreen.MULTI_TENANT_SPLASH -> {
                // Drop the splash from the stack so it is not returned to
                screenStack.removeLastOrNull()
                navigateReplaceTo(ExternalOnboardingScreen.SPLASH_CHOOSER_TRANSITION)
            }
            ExternalOnboardingScreen.NETWORK_DISCOVERY -> navigateForwardTo(ExternalOnboardingScreen.NETWORK_SEARCH)
            else -> super.goForward()
        }
    }

    override fun resume() {
        super.resume()

        // Runs after the base resume, so every return to this strategy starts with empty
        // credentials.
        ExternalOnboarding.userCredentials.clear()
    }

    /**
     * Deep links are never deferred while this strategy is active.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = false
}
