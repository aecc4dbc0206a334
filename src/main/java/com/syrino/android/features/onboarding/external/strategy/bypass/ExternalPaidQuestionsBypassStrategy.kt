/*
 * Runs a bypass made only of the paid screening questions, with no approval alert afterwards.
 * begin opens SCREENING_QUESTIONS, and canGoForward keeps the user there until the shared
 * ExternalOnboarding.requestAccess reports all required questions answered. goForward from the
 * questions then either starts MEMBERSHIP_STATUS or finishes the bypass, depending on
 * bypassReturnTargetStrategy, and any other screen is left to BaseExternalStrategy. Deep links for
 * the current network wait until the bypass completes.
 */
package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalPaidQuestionsBypassStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.SCREENING_QUESTIONS)
    }

    override fun canGoForward(): Boolean {
        if (currentScreenType == ExternalOnboardingScreen.SCREENING_QUESTIONS) {
            // The answers live on the shared ExternalOnboarding object, not in this strategy, so
            // they are read fresh on each check.
            return ExternalOnboarding.requestAccess.getAllRequiredQuestionsAnswered()
        }
        // Any screen other than the questions never blocks forward navigation.
        return true
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel {
        return when(targetScreen) {
            ExternalOnboardingScreen.SCREENING_QUESTIONS -> ExternalPaidScreeningQuestionsFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward() {
        when (currentScreenType) {
            ExternalOnboardingScreen.SCREENING_QUESTIONS -> {
                // With NONE there is no strategy to resume, so membership status follows;
                // otherwise finishBypass runs, and the return ensures only one of the two happens.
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
