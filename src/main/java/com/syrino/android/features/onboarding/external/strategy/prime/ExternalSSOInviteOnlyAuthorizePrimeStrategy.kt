/*
 * Runs a sign-up flow whose first screen depends on the credentials and on whether bundles exist
 * on the intermediate network. From there, goForward routes by credentials, session membership
 * status and the current User. Authentication leads either to SSO_COMPLETION or to one of three
 * strategies, chosen by membership and bundle selection. The same selection order is used after
 * name confirmation. createViewModel supplies models for SSO_AUTH and SSO_COMPLETION, and the
 * superclass handles every other screen.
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
 * Invite-only SSO flow:
 * (PLAN_SELECTION without an entry token when bundles exist) > SSO_AUTH
 * > (SSO_COMPLETION if the name must be confirmed) > next strategy
 */
class ExternalSSOInviteOnlyAuthorizePrimeStrategy : ExternalSignUpStrategy() {
    /**
     * The from argument is ignored, and the starting screen is decided only by shared credentials
     * and network state.
     */
    override fun begin(from: ExternalOnboardingScreen) {
        // Both conditions must hold for plan selection to be shown. For example, a user who has an
        // entry token goes straight to SSO_AUTH even when bundles exist, and so does a user
        // without a token when there are no bundles.
        if (!ExternalOnboarding.userCredentials.hasEntryToken() && Network.intermediate(true).hasBundles()) {
            navigateForwardTo(ExternalOnboardingScreen.PLAN_SELECTION)
        }
        else {
            navigateForwardTo(ExternalOnboardingScreen.SSO_AUTH)
        }
    }

    override fun canGoForward(): Boolean {
        return true
    }

    /**
     * SSO_AUTH allows back even when begin skipped PLAN_SELECTION. SSO_COMPLETION does not,
     * because it is reached only after clearNavigationHistory.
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
                    // A bundle switch on the current network goes straight to EXTERNAL_GATES. A
                    // switch on any other network goes through SSO_AUTH.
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
                            // Only an archived or unavailable paid bundle skips authentication.
                            // Every other problem value leads to SSO_AUTH.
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
            ExternalOnboardingScreen.SSO_AUTH -> {
                // History is cleared before any route is chosen, so it applies to all four
                // outcomes.
                clearNavigationHistory()
                when {
                    // The order matters. Name confirmation comes first, then network membership
                    // leads to COMPLETION, then a selected bundle leads to EXTERNAL_GATES. A user
                    // with none of these goes to MEMBERSHIP_STATUS. A member who has also selected
                    // a bundle therefore gets COMPLETION.
                    User.current().needsToConfirmName -> navigateForwardTo(ExternalOnboardingScreen.SSO_COMPLETION)
                    User.current().hasNetworkMembership -> beginStrategy(ExternalOnboardingStrategy.COMPLETION)
                    ExternalOnboarding.userCredentials.isBundleSelected() -> beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
                    else -> beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
                }
            }
            // This uses the same order as SSO_AUTH without the name check, so the outcome after
            // confirming a name matches what SSO_AUTH would have chosen.
            ExternalOnboardingScreen.SSO_COMPLETION -> {
                clearNavigationHistory()
                when {
                    User.current().hasNetworkMembership -> beginStrategy(ExternalOnboardingStrategy.COMPLETION)
                    ExternalOnboarding.userCredentials.isBundleSelected() -> beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
                    else -> beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
                }
            }
            else -> super.goForward()
        }
    }
}
