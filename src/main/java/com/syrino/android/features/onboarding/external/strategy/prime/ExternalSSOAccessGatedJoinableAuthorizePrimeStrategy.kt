/*
 * Runs a sign-up flow that always opens on plan selection and then routes the user by reading
 * shared state: ExternalOnboarding.userCredentials, AppSession.membershipStatus, Network.current()
 * and User.current(). Each call to goForward looks at currentScreenType. It then either moves to
 * another screen of this strategy with navigateForwardTo or hands control to another strategy
 * through beginStrategy. Because that state is global, the route depends on whatever those objects
 * hold at the moment goForward runs. createViewModel builds models only for the two SSO screens,
 * and every other screen, PLAN_SELECTION included, is left to the superclass.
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
 * Access-gated, joinable SSO flow:
 * PLAN_SELECTION > SSO_AUTH > (SSO_COMPLETION if the name must be confirmed) > next strategy
 */
class ExternalSSOAccessGatedJoinableAuthorizePrimeStrategy : ExternalSignUpStrategy() {
    /**
     * The from argument is ignored, so this strategy starts on PLAN_SELECTION whichever screen it
     * was entered from.
     */
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.PLAN_SELECTION)
    }

    /**
     * Forward is allowed on every screen, so goForward must handle every screen, and any screen it
     * does not list falls through to super.goForward().
     */
    override fun canGoForward(): Boolean {
        return true
    }

    /**
     * Back is allowed only from SSO_AUTH, to return to plan selection. SSO_COMPLETION is reached
     * only after goForward has called clearNavigationHistory on SSO_AUTH.
     */
    override fun canGoBack(): Boolean {
        return when (currentScreenType) {
            ExternalOnboardingScreen.PLAN_SELECTION -> false
            ExternalOnboardingScreen.SSO_AUTH -> true
            ExternalOnboardingScreen.SSO_COMPLETION -> false
            else -> super.canGoBack()
        }
    }

    /**
     * Screens not listed here, PLAN_SELECTION included, get their model from the superclass.
     */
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
                    // Direct join is tested before bundle switching, so it takes priority. For
                    // example, if a user is both joining directly and switching bundles, this
                    // branch runs, the check below sees the switch, and the flow goes to
                    // MEMBERSHIP_STATUS.
                    ExternalOnboarding.userCredentials.isDirectJoin() -> {
                        when {
                            // SSO_AUTH follows only when neither the credentials nor the session
                            // membership status reports a bundle switch. If either one does, the
                            // flow goes to MEMBERSHIP_STATUS.
                            !ExternalOnboarding.userCredentials.isSwitchingBundles()
                                    && !AppSession.membershipStatus.isSwitchingBundles -> {
                                navigateForwardTo(ExternalOnboardingScreen.SSO_AUTH)
                            }
                            else -> beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
                        }
                    }
                    ExternalOnboarding.userCredentials.isSwitchingBundles() -> {
                        when {
                            // A bundle switch on the current network skips authentication and goes
                            // straight to EXTERNAL_GATES. On any other network, the user goes
                            // through SSO_AUTH first.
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
                            // Only these two problems, an archived or an unavailable paid bundle,
                            // bypass SSO_AUTH. Any other problem value leads to authentication.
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
                // History is cleared before the branch, so it is cleared for all three outcomes,
                // including the move to SSO_COMPLETION.
                clearNavigationHistory()
                when {
                    // Name confirmation wins over direct join, so a direct joiner who must confirm
                    // a name still sees SSO_COMPLETION before COMPLETION.
                    User.current().needsToConfirmName -> {
                        navigateForwardTo(ExternalOnboardingScreen.SSO_COMPLETION)
                    }
                    ExternalOnboarding.userCredentials.isDirectJoin() -> {
                        beginStrategy(ExternalOnboardingStrategy.COMPLETION)
                    }
                    else -> {
                        beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
                    }
                }
            }
            // The name is not checked again here. Unlike SSO_AUTH, this branch sends an empty
            // membership status to MEMBERSHIP_STATUS before falling back to EXTERNAL_GATES.
            ExternalOnboardingScreen.SSO_COMPLETION -> {
                clearNavigationHistory()
                when {
                    ExternalOnboarding.userCredentials.isDirectJoin() -> {
                        beginStrategy(ExternalOnboardingStrategy.COMPLETION)
                    }
                    AppSession.membershipStatus.isEmpty -> {
                        beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
                    }
                    else -> {
                        beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
                    }
                }
            }
            else -> super.goForward()
        }
    }
}
