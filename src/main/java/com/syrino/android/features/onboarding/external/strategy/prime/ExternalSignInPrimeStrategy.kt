package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.SIGN_IN
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * External Onboarding Flow Sign In Strategy Class
 *
 * Encapsulated strategy for logic and display of network onboarding screens
 * when the intent is to sign in to a network.
 */
open class ExternalSignInPrimeStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(SIGN_IN)
    }

    override fun canGoBack(): Boolean {
        // Back is only offered for access-gated intermediate networks. For any other network this
        // returns false without consulting the parent's rule.
        if (!Network.intermediate().isAccessGated)
            return false

        return super.canGoBack()
    }

    /**
     * Forward is always allowed and always leads to completion.
     */
    override fun canGoForward() = true

    override fun createViewModel(handler: SubscriptionHandler,
                                 targetScreen: ExternalOnboardingScreen
    ): ExternalOnboardingFragmentModel = when (targetScreen) {
        SIGN_IN -> ExternalSignInFragmentModel(handler)
        else -> super.createViewModel(handler, targetScreen)
    }

    /**
     * Completion Strategy
     *
     * This strategy will launch the completion flow once a sign in action is completed.
     */
    override fun goForward() {
        // Runs the same way whatever screen is current.
        beginStrategy(ExternalOnboardingStrategy.COMPLETION)
    }

    /**
     * A link is deferred in two cases. Either it targets the intermediate network and needs a user
     * session, or it targets the current network while no intermediate network exists.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean {
        return (deepLinkContext.isForIntermediateNetwork() && deepLinkContext.requiresUserSession()) ||
               (deepLinkContext.isForCurrentNetwork() && !Network.hasIntermediate())
    }

}
