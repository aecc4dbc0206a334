/*
 * Runs a two-step bypass of paid screening questions followed by an approval-only alert, after
 * which the user either goes on to membership status or the bypass ends. begin opens
 * SCREENING_QUESTIONS, canGoForward gates that screen on answers held in the shared
 * ExternalOnboarding.requestAccess object, and goForward moves from the questions to the alert and
 * from the alert to the exit chosen by bypassReturnTargetStrategy. createViewModel maps both
 * screens to their models and defers any other screen to BaseExternalStrategy. Deep links for the
 * current network are held until the bypass is done.
 */
package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalPaidQuestionsAndApprovalBypassStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.SCREENING_QUESTIONS)
    }

    override fun canGoForward(): Boolean {
        if (currentScreenType == ExternalOnboardingScreen.SCREENING_QUESTIONS) {
            // Forward is gated on state kept on the shared ExternalOnboarding object rather than
            // in this strategy, so answers recorded elsewhere decide whether the user may
            // continue.
            return ExternalOnboarding.requestAccess.getAllRequiredQuestionsAnswered()
        }
        // The alert screen, and any other screen, never blocks forward navigation.
        return true
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel {
        return when(targetScreen) {
            ExternalOnboardingScreen.SCREENING_QUESTIONS -> ExternalPaidScreeningQuestionsFragmentModel(handler)
            ExternalOnboardingScreen.ALERT_PENDING_APPROVAL -> ExternalAlertPendingApprovalOnlyFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward() {
        when (currentScreenType) {
            // Leaving the questions never ends the bypass directly; the alert always comes in
            // between.
            ExternalOnboardingScreen.SCREENING_QUESTIONS -> navigateForwardTo(ExternalOnboardingScreen.ALERT_PENDING_APPROVAL)
            ExternalOnboardingScreen.ALERT_PENDING_APPROVAL -> {
                // NONE means there is nothing to return to, so the user continues to
                // MEMBERSHIP_STATUS; the return keeps finishBypass from also running.
                if (bypassReturnTargetStrategy == ExternalOnboardingStrategy.NONE) {
                    beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
                    return
                }
                finishBypass()
            }
            else -> super.goForward()
        }
    }

    /**
     * User **must** be taken to bypass flow before following deep link instructions for the current network.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext) = deepLinkContext.isForCurrentNetwork()

}
