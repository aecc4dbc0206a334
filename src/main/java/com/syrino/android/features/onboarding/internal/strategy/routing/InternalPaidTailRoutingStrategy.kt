package com.syrino.android.features.onboarding.internal.strategy.routing

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import timber.log.Timber

/**
 * Picks how the selected plan (InternalOnboarding.paymentInfo) is paid for: a nonpaid bundle, a
 * token-gated plan (wallet) or money, and hands off to that strategy in its place; a free plan
 * needs no payment and completes.
 */
class InternalPaidTailRoutingStrategy : BaseInternalStrategy() {

    override fun begin(from: InternalOnboardingScreen) {
        val paymentInfo = InternalOnboarding.paymentInfo
        val strategy = when {
            paymentInfo.bundle.isNonpaid -> InternalOnboardingStrategy.PAID_TAIL_NONPAID
            paymentInfo.plan.isTokenGated -> InternalOnboardingStrategy.PAID_TAIL_WEB3
            paymentInfo.plan.isFree -> InternalOnboardingStrategy.COMPLETION
            else -> InternalOnboardingStrategy.PAID_TAIL_MONEY
        }
        Timber.d("Routing Internal Paid Tail to $strategy")
        beginStrategy(strategy, popCurrent = true)
    }

    override fun canGoForward(): Boolean = false
}
