/*
 * Guides sign-up into an invite-only network. Without an entry token, and when
 * Network.intermediate(true) has bundles, it starts at plan selection; otherwise it goes directly
 * to sign-up. Plan selection either hands off to external gates or continues to sign-up. Sign-up
 * clears history and moves to profile photo, which hands off to external gates or completion.
 * SIGN_UP uses ExternalInviteOnlySignUpFragmentModel, while other screens come from the base
 * class.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalInviteOnlySignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalInviteOnlySignUpPrimeStrategy : ExternalSignUpStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        // Both conditions must hold for plan selection. For example, a user holding an entry token
        // goes straight to SIGN_UP whatever bundles exist.
        if (!ExternalOnboarding.userCredentials.hasEntryToken() &&
                Network.intermediate(true).hasBundles())
        {
            navigateForwardTo(ExternalOnboardingScreen.PLAN_SELECTION)
            return
        }

        navigateForwardTo(ExternalOnboardingScreen.SIGN_UP)
    }

    override fun canGoBack(): Boolean
    {
        return when (currentScreenType)
        {
            ExternalOnboardingScreen.PLAN_SELECTION -> false
            ExternalOnboardingScreen.PROFILE_PHOTO -> false
            ExternalOnboardingScreen.PAYMENT_CONFIRMATION ->
            {
                // The previous screen is the second-to-last stack entry: [SIGN_UP, PROFILE_PHOTO,
                // PAYMENT_CONFIRMATION] allows back. A single-entry stack compares the current
                // screen itself, and an empty stack gives null, so both return false.
                val previousScreen = screenStack.takeLast(2).firstOrNull()
                previousScreen != null && previousScreen == ExternalOnboardingScreen.PROFILE_PHOTO
            }
            else -> super.canGoBack()
        }
    }

    override fun canGoForward() = true
    override fun goForward() = when (currentScreenType)
    {
        ExternalOnboardingScreen.PLAN_SELECTION -> when
        {
            ExternalOnboarding.userCredentials.isSwitchingBundles ->
            {
                if (Network.current().isCurrent())
                    beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
                else
                    navigateForwardTo(ExternalOnboardingScreen.SIGN_UP)
            }
            // This is reached only without bundle switching. An archived or unavailable paid
            // bundle leads to external gates instead of sign-up.
            AppSession.membershipStatus.problem == ExternalMembershipProblem.PAID_BUNDLE_ARCHIVED ||
            AppSession.membershipStatus.problem == ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE ->
                beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            else -> navigateForwardTo(ExternalOnboardingScreen.SIGN_UP)
        }

        ExternalOnboardingScreen.SIGN_UP ->
        {
            clearNavigationHistory()
            navigateForwardTo(ExternalOnboardingScreen.PROFILE_PHOTO)
        }

        ExternalOnboardingScreen.PROFILE_PHOTO -> when
        {
            // External gates are chosen only when neither skipNetworkPayment nor isDirectJoin is
            // set. This holds even though plan selection here has no direct-join branch.
            !ExternalOnboarding.userCredentials.skipNetworkPayment
                    && !ExternalOnboarding.userCredentials.isDirectJoin ->
                beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            else -> beginStrategy(ExternalOnboardingStrategy.COMPLETION)
        }

        else -> super.goForward()
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            ExternalOnboardingScreen.SIGN_UP -> ExternalInviteOnlySignUpFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
