/*
 * Runs sign-up for a private network: sign-up, then profile photo, then a choice of next strategy
 * based on the current user's membership. `begin` always opens SIGN_UP. After the photo step, a
 * user who already has network membership goes to the completion strategy. Everyone else goes
 * through a bypass call that names a questions-and-approval strategy, the MEMBERSHIP_STATUS screen
 * and a membership-status strategy. `createViewModel` supplies the private sign-up and profile
 * photo models and defers other screens to `ExternalSignUpStrategy`.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.MEMBERSHIP_STATUS
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.PROFILE_PHOTO
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.SIGN_UP
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalPrivateNetworkSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

@Suppress("UNREACHABLE_CODE")
@Deprecated(message = "As of Plans and Privacy project, all Private networks and spaces will" +
        " be migrated to Paid, and as such no longer exist as a concept. Once this migration " +
        "takes place all private-related wiring and strategies should be removed.")
class ExternalPrivateSignUpPrimeStrategy : ExternalSignUpStrategy() {

    override fun begin(from: ExternalOnboardingScreen) = navigateForwardTo(SIGN_UP)

    override fun canGoForward() = true

    override fun goForward() = when (currentScreenType) {
        SIGN_UP -> {
            navigateForwardTo(PROFILE_PHOTO)
            // History is cleared after the photo screen has been navigated to, matching the order
            // in the public and joinable sign-up strategies.
            clearNavigationHistory()
        }
        PROFILE_PHOTO -> when {
            // Membership is read from User.current() when the photo step finishes, so it reflects
            // the account created or signed in during sign-up.
            User.current().hasNetworkMembership -> beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            else -> beginBypassStrategy(
                    bypassStrategy = ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL,
                    bypassScreen = MEMBERSHIP_STATUS,
                    nextStrategy = ExternalOnboardingStrategy.MEMBERSHIP_STATUS
            )
        }
        else -> super.goForward()
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel =
        when (targetScreen) {
            SIGN_UP -> ExternalPrivateNetworkSignUpFragmentModel(handler)
            PROFILE_PHOTO -> ExternalProfilePhotoFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
}
