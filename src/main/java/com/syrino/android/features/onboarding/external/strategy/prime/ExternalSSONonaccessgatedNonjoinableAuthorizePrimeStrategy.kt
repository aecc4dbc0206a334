/*
 * Runs a sign-up flow that starts at SSO_AUTH, optionally passes through SSO_COMPLETION for name
 * confirmation, and then hands off based on the current User's onboarding status. Both exits from
 * goForward go through routeByMembershipStatus, so the same rule applies whether or not the name
 * step was shown. History is cleared before each exit, and back is refused on both screens.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.data.json.OnboardingStatus
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/*
 * Non-access-gated, non-joinable SSO flow:
 * SSO_AUTH > (SSO_COMPLETION if the name must be confirmed) > COMPLETION for members, else MEMBERSHIP_STATUS
 */
class ExternalSSONonaccessgatedNonjoinableAuthorizePrimeStrategy : ExternalSignUpStrategy() {
    /**
     * Only OnboardingStatus.MEMBER leads to COMPLETION, and every other status goes to
     * MEMBERSHIP_STATUS. It reads User.current() at call time, so it reflects any update made
     * during SSO_AUTH or SSO_COMPLETION.
     */
    fun routeByMembershipStatus() {
        when (User.current().onboardingStatus) {
            OnboardingStatus.MEMBER -> beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            else -> beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
        }
    }

    /**
     * The from argument is not used, and the flow always opens on SSO_AUTH.
     */
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.SSO_AUTH)
    }

    override fun canGoForward(): Boolean {
        return true
    }

    /**
     * Neither SSO screen allows back, and other screens defer to the superclass.
     */
    override fun canGoBack(): Boolean {
        return when (currentScreenType) {
            ExternalOnboardingScreen.SSO_AUTH -> false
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
            // Name confirmation is checked before membership status, so a member who must confirm
            // a name sees SSO_COMPLETION first.
            ExternalOnboardingScreen.SSO_AUTH -> {
                clearNavigationHistory()
                when {
                    User.current().needsToConfirmName -> navigateForwardTo(ExternalOnboardingScreen.SSO_COMPLETION)
                    else -> routeByMembershipStatus()
                }
            }
            // History is cleared here as well, then the same membership rule as SSO_AUTH picks the
            // next strategy.
            ExternalOnboardingScreen.SSO_COMPLETION -> {
                clearNavigationHistory()
                routeByMembershipStatus()
            }
            else -> super.goForward()
        }
    }
}
