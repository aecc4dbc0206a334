/*
 * Starts a plan-change flow and hands off to the gates strategy once a plan is picked. begin opens
 * the screen it is given, and going forward from plan selection begins INTERNAL_GATES. Other
 * screens use the base class's forward step.
 */
package com.syrino.android.features.onboarding.internal.strategy.subprime

import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

class InternalPlanModificationStrategy : BaseInternalStrategy()
{
    override fun begin(from: InternalOnboardingScreen)
    {
        // NONE means there is no screen to resume, so the flow opens at plan selection; any other
        // value is reopened as given.
        if (from == InternalOnboardingScreen.NONE)
            navigateForwardTo(InternalOnboardingScreen.PLAN_SELECTION)
        else
            navigateForwardTo(from)
    }

    override fun goForward()
    {
        when(currentScreenType)
        {
            InternalOnboardingScreen.PLAN_SELECTION -> beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
            else -> super.goForward()
        }
    }

    override fun canGoForward(): Boolean
    {
        return true
    }
}
