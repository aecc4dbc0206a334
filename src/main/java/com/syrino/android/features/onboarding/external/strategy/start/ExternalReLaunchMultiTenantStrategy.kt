/*
 * Handles a multi-tenant relaunch by opening only the sign-back-in screen and supplying its view
 * model. This strategy offers no forward step and never defers deep links.
 */
package com.syrino.android.features.onboarding.external.strategy.start

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.ExternalSignBackInFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalReLaunchMultiTenantStrategy : BaseExternalStrategy() {
    override fun begin(from: ExternalOnboardingScreen) {
        // The entry screen is ignored, and SIGN_BACK_IN is always the first screen.
        navigateForwardTo(ExternalOnboardingScreen.SIGN_BACK_IN)
    }

    override fun canGoForward(): Boolean = false

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel = when (targetScreen) {
        // Only SIGN_BACK_IN gets a dedicated model; any other screen falls back to the base
        // factory.
        ExternalOnboardingScreen.SIGN_BACK_IN -> ExternalSignBackInFragmentModel(handler)
        else -> super.createViewModel(handler, targetScreen)
    }

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = false
}
