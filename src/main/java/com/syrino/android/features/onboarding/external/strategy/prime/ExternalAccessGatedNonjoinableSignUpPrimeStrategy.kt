/*
 * Guides sign-up into an access-gated network that cannot be joined directly. It begins at sign-up
 * when the credentials skip network payment, and at plan selection otherwise. The screens run plan
 * selection, sign-up, then profile photo. Forward from plan selection or profile photo can hand
 * off to the external gates strategy, and profile photo ends in completion only when payment is
 * skipped. Decisions read ExternalOnboarding.userCredentials and AppSession.membershipStatus at
 * the moment of the call.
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

class ExternalAccessGatedNonjoinableSignUpPrimeStrategy : ExternalSignUpStrategy()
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
                // takeLast(2).firstOrNull() is the second-to-last stack entry. For example,
                // [SIGN_UP, PROFILE_PHOTO, PAYMENT_CONFIRMATION] gives PROFILE_PHOTO, so back is
                // allowed. A stack holding only PAYMENT_CONFIRMATION yields that entry, and an
                // empty stack yields null; both block back.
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
            // Unlike the joinable variant, there is no direct-join branch. Bundle switching goes
            // to external gates only when Network.current().isCurrent() is true, and to sign-up
            // otherwise.
            ExternalOnboarding.userCredentials.isSwitchingBundles ->
            {
                if (Network.current().isCurrent())
                    beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
                else
                    navigateForwardTo(ExternalOnboardingScreen.SIGN_UP)
            }
            AppSession.membershipStatus.problem == ExternalMembershipProblem.PAID_BUNDLE_ARCHIVED ||
            AppSession.membershipStatus.problem == ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE ->
                beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            else -> navigateForwardTo(ExternalOnboardingScreen.SIGN_UP)
        }

        // History is cleared before PROFILE_PHOTO is navigated to; swapping the two calls would
        // run the clear after that screen was added.
        ExternalOnboardingScreen.SIGN_UP ->
        {
            clearNavigationHistory()
            navigateForwardTo(ExternalOnboardingScreen.PROFILE_PHOTO)
        }

        ExternalOnboardingScreen.PROFILE_PHOTO -> when
        {
            // Only skipNetworkPayment decides here, and isDirectJoin is not consulted: true leads
            // to COMPLETION, false to EXTERNAL_GATES.
            ExternalOnboarding.userCredentials.skipNetworkPayment ->
                beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            else -> beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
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
