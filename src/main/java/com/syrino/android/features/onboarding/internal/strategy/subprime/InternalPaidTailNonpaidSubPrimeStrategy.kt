/*
 * Runs a one-screen tail for nonpaid plans. begin opens the nonpaid plan purchase screen, and
 * going forward from it reports a successful plan purchase to InternalOnboarding rather than
 * navigating. On any other screen, goForward defers to the base class.
 */
package com.syrino.android.features.onboarding.internal.strategy.subprime

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

class InternalPaidTailNonpaidSubPrimeStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        navigateForwardTo(InternalOnboardingScreen.NONPAID_PLAN_BUY)
    }

    override fun goForward()
    {
        when(currentScreenType)
        {
            InternalOnboardingScreen.NONPAID_PLAN_BUY -> InternalOnboarding.notifyPlanPurchasedSuccess()
            else -> super.goForward()
        }
    }

    override fun canGoForward(): Boolean
    {
        return true
    }
}
