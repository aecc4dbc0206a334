/*
 * Picks the next flow from InternalOnboarding.membershipStatus.gateType and shows no screen of its
 * own. For each known gate, begin passes beginBypassStrategy a strategy, a screen and a follow-on
 * strategy. Any other gate type goes straight to PAID_TAIL. Forward is always disabled, but
 * goForward handles PAYMENT_CONFIRMATION.
 */
package com.syrino.android.features.onboarding.internal.strategy.routing

import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

internal class InternalGateRoutingStrategy : BaseInternalStrategy()
{
	override fun begin(from: InternalOnboardingScreen)
	{
		when(InternalOnboarding.membershipStatus.gateType)
		{
			// A questions-only gate is paired with PAYMENT_CONFIRMATION and PAID_TAIL.
			BundleThinData.GateType.QUESTIONS_ONLY ->
				beginBypassStrategy(InternalOnboardingStrategy.QUESTIONS_GATE,
									InternalOnboardingScreen.PAYMENT_CONFIRMATION,
									InternalOnboardingStrategy.PAID_TAIL)
			// Both approval gates pair with MEMBERSHIP_STATUS as screen and strategy.
			BundleThinData.GateType.APPROVAL_ONLY ->
				beginBypassStrategy(InternalOnboardingStrategy.APPROVAL_ONLY,
									InternalOnboardingScreen.MEMBERSHIP_STATUS,
									InternalOnboardingStrategy.MEMBERSHIP_STATUS)
			// Any gate type not listed skips the gates entirely and begins PAID_TAIL.
			BundleThinData.GateType.QUESTIONS_WITH_APPROVAL ->
				beginBypassStrategy(InternalOnboardingStrategy.QUESTIONS_AND_APPROVAL,
									InternalOnboardingScreen.MEMBERSHIP_STATUS,
									InternalOnboardingStrategy.MEMBERSHIP_STATUS)
			else -> beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
		}
	}

	override fun canGoForward(): Boolean
	{
		// False on every screen.
		return false
	}

	override fun goForward()
	{
		when(currentScreenType)
		{
			// On PAYMENT_CONFIRMATION, the screen that begin pairs with a QUESTIONS_ONLY gate,
			// forward begins PAID_TAIL, the strategy paired with it there.
			InternalOnboardingScreen.PAYMENT_CONFIRMATION ->
				beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
			else -> super.goForward()
		}
	}
}
