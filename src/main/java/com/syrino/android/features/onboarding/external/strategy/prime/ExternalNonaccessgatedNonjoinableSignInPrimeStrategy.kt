/*
 * Reuses all navigation from `ExternalSignInPrimeStrategy` and changes only the view model built
 * for the SIGN_IN screen. Every other screen falls through to the parent's `createViewModel`.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.SIGN_IN
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalNonaccessgatedNonjoinableSignInFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalNonaccessgatedNonjoinableSignInPrimeStrategy : ExternalSignInPrimeStrategy() {
    
    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel =
        when (targetScreen) {
            // The SIGN_IN screen gets the model for networks with no access gate that cannot be
            // joined.
            SIGN_IN -> ExternalNonaccessgatedNonjoinableSignInFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
}
