/*
 * Runs the forgot-password flow: a prompt screen, then a sending screen, then a sent alert, after
 * which control passes to the COMPLETION strategy. goForward reads the current screen to choose
 * each next step. createViewModel builds models for the prompt and sending screens, while the
 * alert's model comes from the base class. Unlike most strategies here, it never defers deep
 * links.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalForgotPasswordSubPrimeStrategy : BaseExternalStrategy() {
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT)
    }

    override fun canGoForward(): Boolean {
        return true
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel {
        return when (targetScreen) {
            ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT -> {
                ExternalForgotPasswordPromptFragmentModel(handler)
            }
            ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING -> {
                ExternalForgotPasswordSendingFragmentModel(handler)
            }
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    /**
     * Returns false for every context, including links for the current network that the sibling
     * strategies defer.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean {
        return false
    }

    override fun goForward() {
        when (getCurrentScreenType()) {
            ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT -> {
                navigateForwardTo(ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING)
            }
            ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING -> {
                // The extra true argument is passed only on this step into the alert, and the base
                // class's navigateForwardTo decides what it changes.
                navigateForwardTo(ExternalOnboardingScreen.ALERT_FORGOT_PASSWORD_SENT, true)
            }
            // Leaving the alert hands off to COMPLETION without passing a starting screen.
            ExternalOnboardingScreen.ALERT_FORGOT_PASSWORD_SENT -> {
                beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            }
            else -> super.goForward()
        }
    }
}
