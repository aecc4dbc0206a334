/*
 * Chooses which gate path an existing user follows, from the current user and the membership
 * status held in AppSession. begin does one of three things: it jumps straight to COMPLETION,
 * MEMBERSHIP_STATUS or PAID_TAIL, or it starts a bypass strategy paired with a target screen and a
 * follow-on strategy. goForward then maps the payment screens on to PAID_TAIL or COMPLETION.
 * Membership status must be in AppSession before begin runs; if it is empty, the user is sent to
 * the MEMBERSHIP_STATUS strategy.
 */
package com.syrino.android.features.onboarding.external.strategy.routing

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.json.finance.BundleThinData.GateType
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.MEMBERSHIP_STATUS
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.PAYMENT_CONFIRMATION
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.PAYMENT_SUCCESS
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import timber.log.Timber

/**
 * External Onboarding Flow Gate Routing Strategy Class
 *
 * Encapsulated strategy for logic and display of network onboarding screens
 * when the intent is to complete a gate path as an existing user.
 */
class ExternalGateRoutingStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        // A user who already has network membership skips all gating and goes straight to
        // completion.
        if (User.current().hasNetworkMembership) {
            beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            return
        }

        val appSession = AppSession

        // With no status loaded the gate type cannot be read, so the flow logs a warning and falls
        // back to the membership-status strategy.
        if (appSession.membershipStatus.isEmpty) {
            Timber.w("Attempted to launch External Gate Routing Strategy with no membership status available.")
            beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            return
        }

        // The gate type picks the bypass strategy. For example, QUESTIONS_ONLY runs
        // QUESTIONS_GATE, targets PAYMENT_CONFIRMATION and continues through PAID_TAIL. Both
        // approval variants target MEMBERSHIP_STATUS instead. Any gate type not listed goes
        // straight to PAID_TAIL.
        when (appSession.membershipStatus.gateType) {
            GateType.QUESTIONS_ONLY -> beginBypassStrategy(
                strategy = ExternalOnboardingStrategy.QUESTIONS_GATE,
                targetScreen = PAYMENT_CONFIRMATION,
                thruStrategy = ExternalOnboardingStrategy.PAID_TAIL
            )
            GateType.APPROVAL_ONLY -> beginBypassStrategy(
                strategy = ExternalOnboardingStrategy.APPROVAL_ONLY,
                targetScreen = MEMBERSHIP_STATUS,
                thruStrategy = ExternalOnboardingStrategy.MEMBERSHIP_STATUS
            )
            GateType.QUESTIONS_WITH_APPROVAL -> beginBypassStrategy(
                strategy = ExternalOnboardingStrategy.PAID_QUESTIONS_AND_APPROVAL,
                targetScreen = MEMBERSHIP_STATUS,
                thruStrategy = ExternalOnboardingStrategy.MEMBERSHIP_STATUS
            )
            else -> beginStrategy(ExternalOnboardingStrategy.PAID_TAIL)
        }
    }

    /**
     * Reports that it cannot move forward, even though goForward handles the two payment screens.
     */
    override fun canGoForward() = false

    override fun goForward() {
        when (currentScreenType) {
            // On PAYMENT_CONFIRMATION the paid tail starts; on PAYMENT_SUCCESS the flow moves to
            // completion; any other screen goes to the base strategy.
            PAYMENT_CONFIRMATION -> beginStrategy(ExternalOnboardingStrategy.PAID_TAIL)
            PAYMENT_SUCCESS -> beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            else -> super.goForward()
        }
    }

    /**
     * Defers only deep links that target the current network.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext) =
        deepLinkContext.isForCurrentNetwork()

}
