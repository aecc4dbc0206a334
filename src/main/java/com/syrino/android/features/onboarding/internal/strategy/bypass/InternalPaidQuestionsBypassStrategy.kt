/*
 * Runs the screening-questions step on its own. begin opens the questions screen, and canGoForward
 * keeps the user there until the shared InternalOnboarding.requestAccess state reports every
 * required question answered. From that screen, goForward starts the membership status flow or
 * calls finishBypass, depending on bypassReturnTargetStrategy.
 */
package com.syrino.android.features.onboarding.internal.strategy.bypass

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

internal class InternalPaidQuestionsBypassStrategy : BaseInternalStrategy()
{
	override fun begin(from: InternalOnboardingScreen)
	{
		navigateForwardTo(InternalOnboardingScreen.SCREENING_QUESTIONS)
	}

	override fun canGoForward(): Boolean
	{
		return when(currentScreenType)
		{
			// Forward is gated only on the questions screen. With one required answer still
			// missing this is false; any other screen returns true.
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
			// The questions screen is the only one given a model here; the base class builds the
			// rest.
			InternalOnboardingScreen.SCREENING_QUESTIONS ->
				InternalScreeningQuestionsFragmentModel(handler)
			else -> super.createViewModel(handler, targetScreen)
		}
	}

	override fun goForward()
	{
		when(currentScreenType)
		{
			InternalOnboardingScreen.SCREENING_QUESTIONS ->
			{
				// Without a return target, continue on to the membership status flow
				if(bypassReturnTargetStrategy == InternalOnboardingStrategy.NONE)
				{
					beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
				}
				else
				{
					// A return target is set, so finishBypass ends this flow instead of beginning
					// MEMBERSHIP_STATUS.
					finishBypass()
				}
			}
			else -> super.goForward()
		}
	}
}
