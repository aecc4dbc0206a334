/*
 * Runs sign-up for a paid network: plan selection (unless payment is skipped), then sign-up, then
 * profile photo, then either the completion strategy or the external gates strategy. The
 * `skipNetworkPayment` flag in `ExternalOnboarding.userCredentials` is read twice: once at `begin`
 * to choose the first screen, and once after the photo step to choose the next strategy.
 * `canGoBack` locks the plan, payment and photo screens, except when payment sits directly above
 * the photo screen. Plan selection branches on bundle switching and on
 * `AppSession.membershipStatus`.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.PAYMENT_CONFIRMATION
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.PLAN_SELECTION
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.PROFILE_PHOTO
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.SIGN_UP
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalPaidNetworkSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

@Suppress("UNREACHABLE_CODE")
@Deprecated(message = "As of Plans and Privacy project we will be removing all privacy from the app, " +
                "and replacing it with a combination of `open`/`plan access` and `isJoinable` checks."
)
class ExternalPaidSignUpPrimeStrategy : ExternalSignUpStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        when {
            // When payment is skipped the plan screen is never shown and the flow opens on
            // SIGN_UP.
            ExternalOnboarding.userCredentials.skipNetworkPayment -> navigateForwardTo(SIGN_UP)
            else -> navigateForwardTo(PLAN_SELECTION)
        }
    }

    /**
     * The PROFILE_PHOTO-underneath case must stay above the plain PAYMENT_CONFIRMATION case or it
     * is never reached. takeLast(2).firstOrNull() is the entry just below the top: for [SIGN_UP,
     * PROFILE_PHOTO, PAYMENT_CONFIRMATION] it yields PROFILE_PHOTO, so back is allowed. With a
     * one-entry stack it yields the current screen itself.
     */
    override fun canGoBack() = when {
        currentScreenType == PLAN_SELECTION -> false
        currentScreenType == PAYMENT_CONFIRMATION &&
        screenStack.takeLast(2).firstOrNull() == PROFILE_PHOTO -> true
        currentScreenType == PAYMENT_CONFIRMATION -> false
        currentScreenType == PROFILE_PHOTO -> false
        else -> super.canGoBack()
    }

    override fun canGoForward() = true

    override fun goForward() = when(currentScreenType) {
        SIGN_UP -> {
            // Here history is cleared before moving to PROFILE_PHOTO, which is the reverse of the
            // order used by the other sign-up strategies in this package.
            clearNavigationHistory()
            navigateForwardTo(PROFILE_PHOTO)
        }

        PLAN_SELECTION -> when {
            // While switching bundles, a network that reports isCurrent skips sign-up and goes to
            // the gates; any other network still signs up.
            ExternalOnboarding.userCredentials.isSwitchingBundles -> when {
                Network.current().isCurrent() -> beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
                else -> navigateForwardTo(SIGN_UP)
            }

            // An archived or unavailable paid bundle sends the user to the gates instead of
            // sign-up. This check runs only when no bundle switch is in progress.
            AppSession.membershipStatus.problem in listOf(
                ExternalMembershipProblem.PAID_BUNDLE_ARCHIVED,
                ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
            ) -> beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)

            else -> navigateForwardTo(SIGN_UP)
        }

        // The same skip flag read in begin decides the next strategy: a skipped payment ends in
        // COMPLETION, otherwise the gates follow.
        PROFILE_PHOTO -> when {
            ExternalOnboarding.userCredentials.skipNetworkPayment -> beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            else -> beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
        }

        else -> super.goForward()
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel =
        when (targetScreen) {
            SIGN_UP -> ExternalPaidNetworkSignUpFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
}
