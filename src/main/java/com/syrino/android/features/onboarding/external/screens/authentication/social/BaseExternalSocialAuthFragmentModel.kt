package com.syrino.android.features.onboarding.external.screens.authentication.social

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

abstract class BaseExternalSocialAuthFragmentModel(handler: SubscriptionHandler)
    : BaseExternalOnboardingComponentFragmentModel(handler)
{

    /**
     * Flag used to prevent multiple social authorization actions from occurring simultaneously.
     */
    var authorizationPending = false

    /**
     * Performs standard user-entity authorization.
     */
    fun performPostSocialAuth() {
        // Network creation skips user authorization. The pending flag is still cleared so that a
        // later social attempt is not ignored.
        if (primeStrategyType == ExternalOnboardingStrategy.CREATE_NETWORK) {
            // not authorizing during network create
            goForward()
            authorizationPending = false
            return
        }

        // True only for a sign-up strategy on an access-gated intermediate network. The same value
        // is passed on to the network checks.
        val allowsSignup: Boolean = primeStrategyType.isSignUpStrategy() && Network.intermediate().isAccessGated
        // The failure callback clears the pending flag so the user can retry.
        performUserAuthorization(allowsSignup, { executeNetworkChecks(allowsSignup) }, { authorizationPending = false })
    }
}
