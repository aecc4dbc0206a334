/*
 * Guides sign-up into an access-gated network that allows direct joining. It starts at sign-up
 * when the credentials skip network payment, and at plan selection otherwise. Forward from plan
 * selection either hands off to another strategy (membership status or external gates) or
 * continues to sign-up. Sign-up clears history and leads to profile photo, which hands off to
 * external gates or completion. Every decision reads ExternalOnboarding.userCredentials and
 * AppSession.membershipStatus at the moment of the call.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalAccessGatedNonjoinableSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalAccessGatedJoinableSignUpPrimeStrategy : ExternalSignUpStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        if (ExternalOnboarding.userCredentials.skipNetworkPayment)
        {
            navigateForwardTo(ExternalOnboardingScreen.SIGN_UP)
            return
        }

        navigateForwardTo(ExternalOnboardingScreen.PLAN_SELECTION)
    }

    override fun canGoBack(): Boolean
    {
        return when (currentScreenType)
        {
            ExternalOnboardingScreen.PLAN_SELECTION -> false
            ExternalOnboardingScreen.PROFILE_PHOTO -> false
            ExternalOnboardingScreen.PAYMENT_CONFIRMATION ->
            {
                // Back is blocked on plan selection and profile photo, and allowed on payment
                // confirmation only when profile photo came before it. takeLast(2).firstOrNull()
                // yields the second-to-last entry: [SIGN_UP, PROFILE_PHOTO, PAYMENT_CONFIRMATION]
                // gives PROFILE_PHOTO, so the result is true. A single-entry stack yields that
                // entry itself, and an empty stack yields null; both give false.
                val previousScreen = screenStack.takeLast(2).firstOrNull()
                previousScreen != null && previousScreen == ExternalOnboardingScreen.PROFILE_PHOTO
            }
            else -> super.canGoBack()
        }
    }

    override fun canGoForward() = true
    override fun goForward() = when (currentScreenType)
    {
        // Branches are tried in order, so direct join wins over bundle switching. With
        // isDirectJoin true, switching flagged by either the credentials or the session goes to
        // MEMBERSHIP_STATUS; otherwise the user goes straight to SIGN_UP.
        ExternalOnboardingScreen.PLAN_SELECTION -> when
        {
            ExternalOnboarding.userCredentials.isDirectJoin ->
            {
                if (ExternalOnboarding.userCredentials.isSwitchingBundles
                    || AppSession.membershipStatus.isSwitchingBundles)
                {
                    beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
                }
                else
                {
                    navigateForwardTo(ExternalOnboardingScreen.SIGN_UP)
                }
            }
            ExternalOnboarding.userCredentials.isSwitchingBundles ->
            {
                if (Network.current().isCurrent())
                    beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
                else
                    navigateForwardTo(ExternalOnboardingScreen.SIGN_UP)
            }
            // This is reached only when neither direct join nor switching applies. An archived or
            // unavailable paid bundle leads to external gates instead of sign-up.
            AppSession.membershipStatus.problem == ExternalMembershipProblem.PAID_BUNDLE_ARCHIVED ||
            AppSession.membershipStatus.problem == ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE ->
            {
                beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            }
            else ->
            {
                navigateForwardTo(ExternalOnboardingScreen.SIGN_UP)
            }
        }

        ExternalOnboardingScreen.SIGN_UP ->
        {
            // The clear comes before the navigation; if the two calls were swapped, the clear
            // would run after PROFILE_PHOTO was added.
            clearNavigationHistory()
            navigateForwardTo(ExternalOnboardingScreen.PROFILE_PHOTO)
        }

        ExternalOnboardingScreen.PROFILE_PHOTO -> when
        {
            // External gates are chosen only when both flags are false. For example,
            // skipNetworkPayment false with isDirectJoin true leads to COMPLETION.
            !ExternalOnboarding.userCredentials.skipNetworkPayment
                    && !ExternalOnboarding.userCredentials.isDirectJoin ->
            {
                beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            }

            else ->
                beginStrategy(ExternalOnboardingStrategy.COMPLETION)
        }

        else -> super.goForward()
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            ExternalOnboardingScreen.SIGN_UP -> ExternalAccessGatedNonjoinableSignUpFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
