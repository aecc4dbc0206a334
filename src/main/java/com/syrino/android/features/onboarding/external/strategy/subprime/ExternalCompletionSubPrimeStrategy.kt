/*
 * Routes a user through the last steps of onboarding: name confirmation first, then an optional
 * location prompt, then the curtain screen, then exit. begin picks the first step from the current
 * user and LocationTracker. goForward then walks SHARE_LOCATION to RAISE_CURTAIN to EXIT, so a
 * user who is asked for location still reaches the curtain. createViewModel builds models only for
 * the two screens this flow adds and leaves the rest to the base class, and back navigation is
 * refused throughout.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalCompletionSubPrimeStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        // Clearing runs before any branch, so it happens on every path, including the hand-off to
        // the SSO completion strategy.
        clearNavigationHistory()
        // Name confirmation takes priority over location: a user who needs both is sent to the
        // SSO_COMPLETION strategy, and this one stops here.
        if (User.current().needsToConfirmName) {
            beginStrategy(ExternalOnboardingStrategy.SSO_COMPLETION)
            return
        }
        if (LocationTracker.shouldPromptForLocation()) {
            navigateForwardTo(ExternalOnboardingScreen.SHARE_LOCATION)
            return
        }
        navigateForwardTo(ExternalOnboardingScreen.RAISE_CURTAIN)
    }

    override fun canGoBack(): Boolean {
        return false
    }

    override fun canGoForward(): Boolean {
        return true
    }

    override fun goForward() {
        when (getCurrentScreenType()) {
            ExternalOnboardingScreen.SHARE_LOCATION -> {
                navigateForwardTo(ExternalOnboardingScreen.RAISE_CURTAIN)
            }

            // PROFILE_PHOTO is grouped with RAISE_CURTAIN, so either one ends this flow at EXIT.
            ExternalOnboardingScreen.RAISE_CURTAIN,
            ExternalOnboardingScreen.PROFILE_PHOTO -> {
                navigateForwardTo(ExternalOnboardingScreen.EXIT)
            }

            else -> super.goForward()
        }
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel {
        return when (targetScreen) {
            ExternalOnboardingScreen.SHARE_LOCATION -> ExternalShareLocationFragmentModel(handler)

            ExternalOnboardingScreen.RAISE_CURTAIN -> ExternalRaiseCurtainFragmentModel(handler)

            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean {
        return deepLinkContext.isForCurrentNetwork()
    }
}
