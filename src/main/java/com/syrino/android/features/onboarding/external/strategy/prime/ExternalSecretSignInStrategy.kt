package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.SIGN_IN
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSecretSignInFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * External Onboarding Flow Sign In Strategy Class
 *
 * Encapsulated strategy for logic and display of network onboarding screens
 * when the intent is to sign in to a secret network.
 */
@Deprecated("As of Plans and Privacy project we will be removing all privacy from the app, " +
        "and replacing it with a combination of `open`/`plan access` and `isJoinable` checks.")
/**
 * Shares begin, back handling, forward-to-completion and deep-link deferral with
 * ExternalSignInPrimeStrategy. Only the sign-in screen model differs.
 */
class ExternalSecretSignInStrategy : ExternalSignInPrimeStrategy() {

    override fun createViewModel(handler: SubscriptionHandler,
                                 targetScreen: ExternalOnboardingScreen
    ): ExternalOnboardingFragmentModel = when (targetScreen) {
        // Only SIGN_IN gets the secret-network model. Every other screen uses the parent's
        // mapping.
        SIGN_IN -> ExternalSecretSignInFragmentModel(handler)
        else -> super.createViewModel(handler, targetScreen)
    }

}
