/*
 * Runs the private-network variant of the questions-then-approval bypass: private screening
 * questions, then a pending-approval alert, then either membership status or the end of the
 * bypass. begin opens SCREENING_QUESTIONS, canGoForward gates that screen on the shared
 * ExternalOnboarding.requestAccess answers, and goForward steps from the questions to the alert
 * and from the alert to the exit picked by bypassReturnTargetStrategy. Navigation matches the paid
 * questions-and-approval flow; only the view models differ, with this class using
 * ExternalPrivateScreeningQuestionsFragmentModel and ExternalAlertPendingApprovalFragmentModel
 * rather than the approval-only alert model. Deep links for the current network are deferred.
 */
package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPrivateScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

@Deprecated("As of Plans and Privacy project, all Private networks and spaces will be migrated to Paid, and as such no longer exist as a concept. Once this migration takes place all private-related wiring and strategies should be removed.")
class ExternalPrivateQuestionsAndApprovalBypassStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.SCREENING_QUESTIONS)
    }

    override fun canGoForward(): Boolean {
        if (currentScreenType == ExternalOnboardingScreen.SCREENING_QUESTIONS) {
            // Forward is allowed only once every required question is answered, using state held
            // outside this strategy.
            return ExternalOnboarding.requestAccess.getAllRequiredQuestionsAnswered()
        }
        // The alert and any other screen never block forward navigation.
        return true
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel {
        return when(targetScreen) {
            ExternalOnboardingScreen.SCREENING_QUESTIONS -> ExternalPrivateScreeningQuestionsFragmentModel(handler)
            // This alert uses ExternalAlertPendingApprovalFragmentModel, not the approval-only
            // model that the paid and approval-gate flows use.
            ExternalOnboardingScreen.ALERT_PENDING_APPROVAL -> ExternalAlertPendingApprovalFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward() {
        when (currentScreenType) {
            // The alert always sits between the questions and either exit.
            ExternalOnboardingScreen.SCREENING_QUESTIONS -> navigateForwardTo(ExternalOnboardingScreen.ALERT_PENDING_APPROVAL)
            ExternalOnboardingScreen.ALERT_PENDING_APPROVAL -> {
                // NONE leaves nothing to return to, so MEMBERSHIP_STATUS starts; the return keeps
                // finishBypass from running as well.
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
