/*
 * Runs a one-screen flow that opens the pending-approval alert, builds that screen's model, and
 * leaves from it either into the membership status flow or through finishBypass.
 */
package com.syrino.android.features.onboarding.internal.strategy.bypass

import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

internal class InternalApprovalGateBypassStrategy : BaseInternalStrategy()
{
	override fun begin(from: InternalOnboardingScreen)
	{
		navigateForwardTo(InternalOnboardingScreen.ALERT_PENDING_APPROVAL)
	}

	/**
	 * No screen is checked, so forward is allowed on every screen, including the alert.
	 */
	override fun canGoForward() = true

	override fun createViewModel(
		handler: SubscriptionHandler,
		targetScreen: InternalOnboardingScreen): BaseInternalOnboardingFragmentModel
	{
		return when(targetScreen)
		{
			// Only the alert gets a model here; any other screen falls back to the base class.
			InternalOnboardingScreen.ALERT_PENDING_APPROVAL ->
				InternalAlertPendingApprovalOnlyFragmentModel(handler)
			else -> super.createViewModel(handler, targetScreen)
		}
	}

	override fun goForward()
	{
		when(currentScreenType)
		{
			InternalOnboardingScreen.ALERT_PENDING_APPROVAL ->
			{
				// Without a return target, continue on to the membership status flow
				if(bypassReturnTargetStrategy == InternalOnboardingStrategy.NONE)
				{
					beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
				}
				else
				{
					// A return target is set, so leaving is handed to finishBypass instead of
					// starting a new strategy.
					finishBypass()
				}
			}
			else -> super.goForward()
		}
	}
}
