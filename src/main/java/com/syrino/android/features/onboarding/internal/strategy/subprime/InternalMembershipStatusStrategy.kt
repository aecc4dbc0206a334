/*
 * Drives an onboarding flow that shows only the membership status screen and has no forward step.
 * begin opens that screen and then clears the history, goForward does nothing and canGoForward is
 * false. createViewModel builds that screen's model from the subscription handler and leaves other
 * screens to the base class.
 */
package com.syrino.android.features.onboarding.internal.strategy.subprime

import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class InternalMembershipStatusStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        navigateForwardTo(InternalOnboardingScreen.MEMBERSHIP_STATUS)
        // This runs after the forward navigation, so the status screen is already current when the
        // history is cleared.
        clearNavigationHistory()
    }

    override fun goForward(){}

    override fun canGoForward(): Boolean
    {
        return false
    }

    override fun createViewModel(handler: SubscriptionHandler,targetScreen : InternalOnboardingScreen)
        : BaseInternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            InternalOnboardingScreen.MEMBERSHIP_STATUS -> InternalMembershipStatusFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
