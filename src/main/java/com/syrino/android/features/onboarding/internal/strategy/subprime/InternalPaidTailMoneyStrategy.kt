/*
 * Runs a one-screen payment tail. begin opens the payment confirmation screen, and going forward
 * from it reports a successful plan purchase to InternalOnboarding instead of navigating. On any
 * other screen, goForward defers to the base class.
 */
package com.syrino.android.features.onboarding.internal.strategy.subprime

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

class InternalPaidTailMoneyStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        navigateForwardTo(InternalOnboardingScreen.PAYMENT_CONFIRMATION)
    }

    override fun goForward()
    {
        when(currentScreenType)
        {
            InternalOnboardingScreen.PAYMENT_CONFIRMATION -> InternalOnboarding.notifyPlanPurchasedSuccess()
            else -> super.goForward()
        }
    }

    override fun canGoForward(): Boolean
    {
        return true
    }
}
