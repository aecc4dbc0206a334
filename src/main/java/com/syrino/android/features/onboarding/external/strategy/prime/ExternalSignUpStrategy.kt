package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

import com.syrino.android.app.navigation.deeplink.DeepLinkContext

/**
 * Base of the sign-up (and SSO authorize) prime strategies. While the user is signing up, links
 * into the intermediate network that need a signed-in user wait until the account exists, as the
 * routing strategies decide; others (an invitation to the network) are taken at once.
 */
abstract class ExternalSignUpStrategy : BaseExternalStrategy() {

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean =
        deepLinkContext.isForIntermediateNetwork() && deepLinkContext.requiresUserSession()
}
