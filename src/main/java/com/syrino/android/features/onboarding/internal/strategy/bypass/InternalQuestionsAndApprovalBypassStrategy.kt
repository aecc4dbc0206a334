/*
 * Chains both gate steps in a fixed order: screening questions, then the pending-approval alert,
 * then exit. canGoForward blocks only the questions screen until the shared request-access state
 * has every required question answered. createViewModel supplies a model for each of the two
 * screens and passes any other to the base class. From the alert, goForward starts the membership
 * status flow or calls finishBypass, depending on bypassReturnTargetStrategy.
 */
package com.syrino.android.features.onboarding.internal.strategy.bypass

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

internal class InternalQuestionsAndApprovalBypassStrategy : BaseInternalStrategy()
{
	override fun begin(from: InternalOnboardingScreen)
	{
		navigateForwardTo(InternalOnboardingScreen.SCREENING_QUESTIONS)
	}

	override fun canGoForward(): Boolean
	{
		return when(currentScreenType)
		{
			// The alert and every other screen return true.
			InternalOnboardingScreen.SCREENING_QUESTIONS ->
				InternalOnboarding.requestAccess.allRequiredQuestionsAnswered
			else -> true
		}
	}

	override fun createViewModel(
		handler: SubscriptionHandler,
		targetScreen: InternalOnboardingScreen): BaseInternalOnboardingFragmentModel
	{
		return when(targetScreen)
		{
			InternalOnboardingScreen.SCREENING_QUESTIONS ->
				InternalScreeningQuestionsFragmentModel(handler)
			// The alert uses the same model type as the approval-only flow.
			InternalOnboardingScreen.ALERT_PENDING_APPROVAL ->
				InternalAlertPendingApprovalOnlyFragmentModel(handler)
			else -> super.createViewModel(handler, targetScreen)
		}
	}

	override fun goForward()
	{
		when(currentScreenType)
		{
			InternalOnboardingScreen.SCREENING_QUESTIONS ->
			{
				// The questions screen always leads to the alert, so this is the one forward step
				// that stays inside this strategy.
				navigateForwardTo(InternalOnboardingScreen.ALERT_PENDING_APPROVAL)
			}
			InternalOnboardingScreen.ALERT_PENDING_APPROVAL ->
			{
				// Without a return target, continue on to the membership status flow
				if(bypassReturnTargetStrategy == InternalOnboardingStrategy.NONE)
				{
					beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
				}
				else
				{
					// Reached only from the alert, after the questions step, when a return target
					// has been set.
					finishBypass()
				}
			}
			else -> super.goForward()
		}
	}
}
