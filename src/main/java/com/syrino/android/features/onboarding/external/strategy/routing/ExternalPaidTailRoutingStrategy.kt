package com.syrino.android.features.onboarding.external.strategy.routing

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import timber.log.Timber

/**
 * Picks how the selected plan is paid for (membership status' first plan): a nonpaid bundle, a
 * token-gated plan (wallet) or money, and hands off to that strategy in its place. A free plan
 * needs no payment and goes to completion.
 */
class ExternalPaidTailRoutingStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        val status = AppSession.membershipStatus
        val strategy = when {
            status.isNonpaidBundle -> ExternalOnboardingStrategy.PAID_TAIL_NONPAID
            status.isFirstPlanTokenGated -> ExternalOnboardingStrategy.PAID_TAIL_WEB3
            status.isFirstPlanFree -> ExternalOnboardingStrategy.COMPLETION
            else -> ExternalOnboardingStrategy.PAID_TAIL_MONEY
        }
        Timber.d("Routing Paid Tail to $strategy")
        beginStrategy(strategy, popCurrent = true)
    }

    /** It shows no screen of its own. */
    override fun canGoForward(): Boolean = false

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean =
        deepLinkContext.isForCurrentNetwork()
}
