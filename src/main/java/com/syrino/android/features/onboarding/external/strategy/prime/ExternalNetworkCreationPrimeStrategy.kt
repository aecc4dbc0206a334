/*
 * Runs the onboarding flow for creating a new network: sign-up, then profile photo, network
 * category and network name, after which it hands off to the completion strategy. `begin` either
 * resumes at the category screen or wipes the shared `ExternalOnboarding.userCredentials` and
 * starts at sign-up. Each `goForward` call maps the current screen to the next one and defers
 * unknown screens to the base class. `createViewModel` supplies a sign-up model for network
 * creation and leaves every other screen's model to the base class.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.NETWORK_CATEGORY
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.NETWORK_NAME
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.PROFILE_PHOTO
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.SIGN_UP
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkCreateSignUpFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalNetworkCreationPrimeStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) = when (from) {
        NETWORK_CATEGORY -> navigateForwardTo(NETWORK_CATEGORY)
        else -> {
            // Any entry point other than NETWORK_CATEGORY discards the stored credentials before
            // showing sign-up. Resuming at the category screen keeps whatever was already entered.
            ExternalOnboarding.userCredentials.clear()
            navigateForwardTo(SIGN_UP)
        }
    }

    /**
     * Forward is never blocked by this strategy; each screen decides when to call goForward.
     */
    override fun canGoForward() = true

    override fun goForward() = when (currentScreenType) {
        SIGN_UP -> {
            // The avatar is reset before the photo screen opens, so that screen starts without a
            // bitmap left from an earlier pass.
            ExternalOnboarding.userCredentials.avatarBitmap = null
            navigateForwardTo(PROFILE_PHOTO)
        }
        NETWORK_CATEGORY -> navigateForwardTo(NETWORK_NAME)
        PROFILE_PHOTO -> navigateForwardTo(NETWORK_CATEGORY)
        // NETWORK_NAME is the last screen here, and control passes to the COMPLETION strategy
        // through the shared navigator.
        NETWORK_NAME -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
        else -> super.goForward()
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel =
        when (targetScreen) {
            SIGN_UP -> ExternalNetworkCreateSignUpFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }

    /**
     * Deep links are never held back while this strategy is active.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = false
}
