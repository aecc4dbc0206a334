/*
 * Handles the sign-up entry for a network with no access gate that cannot be joined by going
 * straight to SIGN_IN; sign-in then leads to the completion strategy. Other screens are left to
 * `ExternalSignUpStrategy` for both navigation and view models.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.SIGN_IN
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalNonaccessgatedNonjoinableSignInFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalNonaccessgatedNonjoinableSignUpPrimeStrategy : ExternalSignUpStrategy() {

    /**
     * The origin screen is ignored; this flow always opens on SIGN_IN, never on a sign-up screen.
     */
    override fun begin(from: ExternalOnboardingScreen) = navigateForwardTo(SIGN_IN)

    override fun canGoForward() = true

    override fun goForward() = when (currentScreenType) {
        // SIGN_IN is the only step, so moving forward from it ends this flow and starts
        // COMPLETION.
        SIGN_IN -> beginStrategy(ExternalOnboardingStrategy.COMPLETION)
        else -> super.goForward()
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel =
        when (targetScreen) {
            SIGN_IN -> ExternalNonaccessgatedNonjoinableSignInFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
}
