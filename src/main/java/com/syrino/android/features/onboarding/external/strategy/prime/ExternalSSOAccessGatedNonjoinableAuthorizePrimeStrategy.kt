/*
 * Runs a sign-up flow that opens on plan selection and ends in EXTERNAL_GATES, unless
 * authentication is skipped. goForward reads currentScreenType together with shared state:
 * userCredentials, AppSession.membershipStatus, Network.current() and User.current(). It then
 * either moves to the next screen of this strategy or calls beginStrategy. Unlike the joinable
 * variant, nothing here checks for a direct join, and every hand-off goes to EXTERNAL_GATES.
 * createViewModel supplies models for SSO_AUTH and SSO_COMPLETION and leaves the other screens to
 * the superclass.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/*
 * Access-gated, non-joinable SSO flow:
 * PLAN_SELECTION > SSO_AUTH > (SSO_COMPLETION if the name must be confirmed) > EXTERNAL_GATES
 */
class ExternalSSOAccessGatedNonjoinableAuthorizePrimeStrategy : ExternalSignUpStrategy() {
    /**
     * The from argument is not used, and the first screen is always PLAN_SELECTION.
     */
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.PLAN_SELECTION)
    }

    override fun canGoForward(): Boolean {
        return true
    }

    /**
     * SSO_AUTH is the only screen that allows back. SSO_COMPLETION is only ever entered right
     * after clearNavigationHistory.
     */
    override fun canGoBack(): Boolean {
        return when (currentScreenType) {
            ExternalOnboardingScreen.PLAN_SELECTION -> false
            ExternalOnboardingScreen.SSO_AUTH -> true
            ExternalOnboardingScreen.SSO_COMPLETION -> false
            else -> super.canGoBack()
        }
    }

    override fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: ExternalOnboardingScreen,
    ): ExternalOnboardingFragmentModel {
        return when (targetScreen) {
            ExternalOnboardingScreen.SSO_AUTH -> ExternalSSOAuthFragmentModel(handler)
            ExternalOnboardingScreen.SSO_COMPLETION -> ExternalSSOFinishAccountCreationFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward() {
        when (currentScreenType) {
            ExternalOnboardingScreen.PLAN_SELECTION -> {
                when {
                    // When a bundle switch happens on the current network, authentication is
                    // skipped. Otherwise the user goes to SSO_AUTH.
                    ExternalOnboarding.userCredentials.isSwitchingBundles() -> {
                        when {
                            Network.current().isCurrent() -> {
                                beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
                            }
                            else -> {
                                navigateForwardTo(ExternalOnboardingScreen.SSO_AUTH)
                            }
                        }
                    }
                    else -> {
                        when {
                            // An archived or unavailable paid bundle goes straight to
                            // EXTERNAL_GATES. Any other problem value goes through SSO_AUTH first.
                            AppSession.membershipStatus.problem == ExternalMembershipProblem.PAID_BUNDLE_ARCHIVED
                                    || AppSession.membershipStatus.problem == ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE -> {
                                beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
                            }
                            else -> {
                                navigateForwardTo(ExternalOnboardingScreen.SSO_AUTH)
                            }
                        }
                    }
                }
            }
            // History is cleared before the branch, so it applies whether the user goes to
            // SSO_COMPLETION or to EXTERNAL_GATES.
            ExternalOnboardingScreen.SSO_AUTH -> {
                clearNavigationHistory()
                when {
                    User.current().needsToConfirmName -> navigateForwardTo(ExternalOnboardingScreen.SSO_COMPLETION)
                    else -> beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
                }
            }
            // Once the name is confirmed, the flow always goes to EXTERNAL_GATES, with no further
            // checks on membership or credentials.
            ExternalOnboardingScreen.SSO_COMPLETION -> {
                clearNavigationHistory()
                beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            }
            else -> super.goForward()
        }
    }
}
