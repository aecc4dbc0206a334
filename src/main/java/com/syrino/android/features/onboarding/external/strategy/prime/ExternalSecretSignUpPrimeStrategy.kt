/*
 * Runs the sign-up flow for a secret network over two screens. begin opens SIGN_UP. goForward
 * moves from SIGN_UP to PROFILE_PHOTO, and from PROFILE_PHOTO it hands off to the COMPLETION
 * strategy through the shared ExternalOnboarding navigator. createViewModel builds the fragment
 * models for those two screens. Any other screen goes to ExternalSignUpStrategy, and goForward
 * does the same for any other current screen.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.emailverification.services.EmailVerificationServiceImpl
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.PROFILE_PHOTO
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.SIGN_UP
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * External Onboarding Flow Sign Up Prime Strategy Class
 *
 * Encapsulated prime strategy for logic and display of network onboarding screens
 * when the intent is to sign up for a secret network.
 */
@Deprecated("As of Plans and Privacy project we will be removing all privacy from the app, " +
        "and replacing it with a combination of `open`/`plan access` and `isJoinable` checks.")
class ExternalSecretSignUpPrimeStrategy : ExternalSignUpStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        // The `from` screen is ignored, so the flow always opens on SIGN_UP whatever screen it
        // came from.
        navigateForwardTo(SIGN_UP)
    }

    /**
     * Always reports that it can move forward; goForward decides where to go.
     */
    override fun canGoForward() = true

    override fun createViewModel(handler: SubscriptionHandler,
                                 targetScreen: ExternalOnboardingScreen
    ): ExternalOnboardingFragmentModel = when (targetScreen) {
        // Each call builds a new EmailVerificationServiceImpl for the sign-up model.
        SIGN_UP -> ExternalNetworkJoinSignUpFragmentModel(handler, EmailVerificationServiceImpl())
        PROFILE_PHOTO -> ExternalProfilePhotoFragmentModel(handler)
        else -> super.createViewModel(handler, targetScreen)
    }

    override fun goForward() {
        when (currentScreenType) {
            SIGN_UP -> {
                navigateForwardTo(PROFILE_PHOTO)
                // Runs only after PROFILE_PHOTO has been navigated to, so the clear happens once
                // the photo screen is the current one.
                clearNavigationHistory()
            }
            PROFILE_PHOTO -> {
                // Starts the completion flow through the shared navigator object instead of the
                // inherited beginStrategy helper.
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            }
            else -> super.goForward()
        }
    }

}
