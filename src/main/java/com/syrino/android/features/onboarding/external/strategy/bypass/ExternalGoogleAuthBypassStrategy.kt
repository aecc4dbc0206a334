/*
 * Runs a bypass flow made of the Google sign-in screen alone and ends it on the first forward step
 * from that screen. begin shows SOCIAL_AUTH_GOOGLE, createViewModel maps it to its model, and
 * goForward finishes the bypass from there, leaving any other screen to BaseExternalStrategy.
 * shouldDeferDeepLink returns true for every context.
 */
package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalGoogleAuthBypassStrategy : BaseExternalStrategy() {

    /**
     * Whatever screen is passed as from, the flow starts on the Google screen.
     */
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.SOCIAL_AUTH_GOOGLE)
    }

    override fun canGoForward() = true

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel {
        return when (targetScreen) {
            ExternalOnboardingScreen.SOCIAL_AUTH_GOOGLE -> ExternalGoogleAuthFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward() {
        when (currentScreenType) {
            // No check on bypassReturnTargetStrategy here, so leaving this screen always calls
            // finishBypass.
            ExternalOnboardingScreen.SOCIAL_AUTH_GOOGLE -> finishBypass()
            else -> super.goForward()
        }
    }

    /**
     * User **must** be taken to bypass flow before following the deep link instructions.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext) = true

}
