/*
 * Shows the cancel-progress screen as a strategy of its own. On forward, it leaves by calling
 * InternalOnboarding.navigator.popCurrentStrategy() rather than moving to another screen.
 * canGoForward is false on every screen, yet goForward still handles CANCEL_PROGRESS when it is
 * called.
 */
package com.syrino.android.features.onboarding.internal.strategy.exit

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

internal class InternalCancelProgressStrategy : BaseInternalStrategy()
{
	override fun begin(from: InternalOnboardingScreen)
	{
		navigateForwardTo(InternalOnboardingScreen.CANCEL_PROGRESS)
	}

	override fun canGoForward(): Boolean
	{
		// Returns false for every screen, including CANCEL_PROGRESS.
		return false
	}

	override fun createViewModel(
		handler: SubscriptionHandler,
		targetScreen: InternalOnboardingScreen): BaseInternalOnboardingFragmentModel
	{
		return when(targetScreen)
		{
			// The only screen given a model here; others go to the base class.
			InternalOnboardingScreen.CANCEL_PROGRESS ->
				InternalCancelProgressFragmentModel(handler)
			else -> super.createViewModel(handler, targetScreen)
		}
	}

	override fun goForward()
	{
		when(currentScreenType)
		{
			InternalOnboardingScreen.CANCEL_PROGRESS ->
			{
				// Leaves through the shared navigator instead of beginStrategy, so no next screen
				// or strategy is named here.
				InternalOnboarding.navigator.popCurrentStrategy()
			}
			else -> super.goForward()
		}
	}
}
