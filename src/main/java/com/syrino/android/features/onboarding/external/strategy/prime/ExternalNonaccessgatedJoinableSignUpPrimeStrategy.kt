/*
 * Runs sign-up for a network that can be joined without an access gate: sign-up, then profile
 * photo, then the completion strategy. `begin` always opens SIGN_UP whatever the origin screen.
 * `goForward` picks the next step from the current screen and sends unknown screens to
 * `ExternalSignUpStrategy`. `createViewModel` builds the join sign-up model and the profile photo
 * model and defers the rest.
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

class ExternalNonaccessgatedJoinableSignUpPrimeStrategy : ExternalSignUpStrategy() {

    override fun begin(from: ExternalOnboardingScreen) = navigateForwardTo(SIGN_UP)

    override fun canGoForward() = true

    override fun goForward() = when(currentScreenType) {
        SIGN_UP -> {
            navigateForwardTo(PROFILE_PHOTO)
            // History is cleared only after PROFILE_PHOTO has been navigated to. Keep this order
            // if changing it, since the stack being cleared then already holds the photo screen.
            clearNavigationHistory()
        }
        // Finishing the photo step starts COMPLETION through the shared navigator rather than this
        // strategy's own helper.
        PROFILE_PHOTO -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
        else -> super.goForward()
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel =
        when (targetScreen) {
            // A new EmailVerificationServiceImpl is created every time a sign-up model is built,
            // so models never share one instance.
            SIGN_UP -> ExternalNetworkJoinSignUpFragmentModel(handler, EmailVerificationServiceImpl())
            PROFILE_PHOTO -> ExternalProfilePhotoFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }


}
