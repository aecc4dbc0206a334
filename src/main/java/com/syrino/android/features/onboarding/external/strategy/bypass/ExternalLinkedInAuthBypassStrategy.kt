/*
 * Runs a bypass flow made of the LinkedIn sign-in screen alone and ends it once the user goes
 * forward from that screen. begin navigates to SOCIAL_AUTH_LINKEDIN, createViewModel returns its
 * model, and goForward calls finishBypass there, with all other screens handled by
 * BaseExternalStrategy. Deep links are deferred for every context.
 */
package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalLinkedInAuthBypassStrategy : BaseExternalStrategy() {

    /**
     * The from argument plays no part, so the flow always opens on the LinkedIn screen.
     */
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.SOCIAL_AUTH_LINKEDIN)
    }

    override fun canGoForward() = true

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel {
        return when (targetScreen) {
            ExternalOnboardingScreen.SOCIAL_AUTH_LINKEDIN -> ExternalLinkedInAuthFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward() {
        when (currentScreenType) {
            // This exit skips the bypassReturnTargetStrategy check that the approval flows make,
            // so finishBypass is always called here.
            ExternalOnboardingScreen.SOCIAL_AUTH_LINKEDIN -> finishBypass()
            else -> super.goForward()
        }
    }

    /**
     * User **must** be taken to bypass flow before following the deep link instructions.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext) = true

}
