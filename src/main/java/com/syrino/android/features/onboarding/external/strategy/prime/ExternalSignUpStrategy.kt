package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

import com.syrino.android.app.navigation.deeplink.DeepLinkContext

/**
 * Base of the sign-up (and SSO authorize) prime strategies. While the user is signing up to the
 * intermediate network, links into that network wait until the account exists, as do links that
 * need a signed-in user.
 */
abstract class ExternalSignUpStrategy : BaseExternalStrategy() {

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean =
        deepLinkContext.isForIntermediateNetwork() || deepLinkContext.requiresUserSession()
}
