package com.syrino.android.features.onboarding.external.screens.authentication.social

import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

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
        performUserAuthorization(allowsSignup, { executeNetworkChecks(it) }, { authorizationPending = false })
    }

    /**
     * Ends a social authorization once sign-in or sign-up (with its membership checks) is done: a
     * success moves onboarding on, a failure is shown (a cancelled one silently). Either way the
     * pending flag is cleared.
     */
    private fun executeNetworkChecks(result: AppSessionResult) {
        authorizationPending = false
        if (result.isSuccess) {
            goForward()
            return
        }
        if (!result.originalError.isCode(ErrorCode.CANCELED_OPERATION)) {
            DialogUtil.showError(result.originalError)
        }
    }
}
