/*
 * Runs a two-screen wallet payment tail. begin opens wallet selection, and going forward from it
 * opens wallet confirmation. Going forward from confirmation reports a successful plan purchase to
 * InternalOnboarding. On any other screen, goForward defers to the base class, and canGoForward
 * always returns true.
 */
package com.syrino.android.features.onboarding.internal.strategy.subprime

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

class InternalPaidTailWeb3Strategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        navigateForwardTo(InternalOnboardingScreen.WALLET_SELECTION)
    }

    override fun goForward()
    {
        when(currentScreenType)
        {
            InternalOnboardingScreen.WALLET_SELECTION ->
                navigateForwardTo(InternalOnboardingScreen.WALLET_CONFIRMATION)
            InternalOnboardingScreen.WALLET_CONFIRMATION ->
                InternalOnboarding.notifyPlanPurchasedSuccess()
            else -> super.goForward()
        }
    }

    override fun canGoForward(): Boolean
    {
        return true
    }
}
