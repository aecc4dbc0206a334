/*
 * Routes a sign-in to one of several strategies by reading three flags of the intermediate
 * network: joinable, access-gated and SSO. An SSO network gets its own authorize strategy for each
 * joinable and access-gated combination. A non-SSO network goes to
 * NONACCESSGATED_NONJOINABLE_SIGN_IN when neither flag is set, and to SIGN_IN otherwise. Every
 * branch starts on screen NONE with the toolbar and tab bar hidden. After routing, begin asks
 * ExternalOnboarding to handle any deferred intent or deep link, and resume pops this strategy off
 * the navigator's stack.
 */
package com.syrino.android.features.onboarding.external.strategy.routing

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import timber.log.Timber

/**
 * External Onboarding Flow Network Sign In Routing Strategy Class
 *
 * Encapsulated strategy for logic and display of network onboarding screens
 * when the intent is to sign in to a network.  Used to route the user to the sign in
 * strategy that matches their current network status first.
 */
class ExternalNetworkSignInRoutingStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        Timber.d("Beginning Network Sign In...")

        // The network is read once, so every flag check below uses the same instance.
        val network = Network.intermediate()

        // The four branches cover every combination of joinable and access-gated, so exactly one
        // runs. For example, a network that is not joinable, is access-gated and is not SSO takes
        // the second branch and gets SIGN_IN.
        if (!network.isJoinable && !network.isAccessGated) {
            // Inside each branch the SSO flag picks between an authorize strategy and a sign-in
            // strategy.
            if (network.isSSO) {
                Timber.d("...for SSO Nonaccessgated Nonjoinable Network")
                beginStrategy(ExternalOnboardingStrategy.SSO_NONACCESSGATED_NONJOINABLE_AUTHORIZE, ExternalOnboardingScreen.NONE, hideToolbar = true, hideTabBar = true)
            } else {
                Timber.d("...for Nonaccessgated Nonjoinable Network")
                beginStrategy(ExternalOnboardingStrategy.NONACCESSGATED_NONJOINABLE_SIGN_IN, ExternalOnboardingScreen.NONE, hideToolbar = true, hideTabBar = true)
            }
        } else if (!network.isJoinable && network.isAccessGated) {
            if (network.isSSO) {
                Timber.d("...for SSO Accessgated Nonjoinable Network")
                beginStrategy(ExternalOnboardingStrategy.SSO_ACCESSGATED_NONJOINABLE_AUTHORIZE, ExternalOnboardingScreen.NONE, hideToolbar = true, hideTabBar = true)
            } else {
                Timber.d("...for Accessgated Nonjoinable Network")
                // Three of the four non-SSO cases share the SIGN_IN strategy; only the non-gated,
                // non-joinable case has its own.
                beginStrategy(ExternalOnboardingStrategy.SIGN_IN, ExternalOnboardingScreen.NONE, hideToolbar = true, hideTabBar = true)
            }
        } else if (network.isJoinable && !network.isAccessGated) {
            if (network.isSSO) {
                Timber.d("...for SSO Nonaccessgated Joinable Network")
                // The joinable, non-gated SSO case has its own authorize strategy, separate from
                // the access-gated ones.
                beginStrategy(ExternalOnboardingStrategy.SSO_NONACCESSGATED_JOINABLE_AUTHORIZE, ExternalOnboardingScreen.NONE, hideToolbar = true, hideTabBar = true)
            } else {
                Timber.d("...for Nonaccessgated Joinable Network")
                beginStrategy(ExternalOnboardingStrategy.SIGN_IN, ExternalOnboardingScreen.NONE, hideToolbar = true, hideTabBar = true)
            }
        } else if (network.isJoinable && network.isAccessGated) {
            if (network.isSSO) {
                Timber.d("...for SSO Accessgated Joinable Network")
                beginStrategy(ExternalOnboardingStrategy.SSO_ACCESSGATED_JOINABLE_AUTHORIZE, ExternalOnboardingScreen.NONE, hideToolbar = true, hideTabBar = true)
            } else {
                Timber.d("...for Accessgated Joinable Network")
                beginStrategy(ExternalOnboardingStrategy.SIGN_IN, ExternalOnboardingScreen.NONE, hideToolbar = true, hideTabBar = true)
            }
        }

        // Runs after whichever strategy was begun above, in every branch, so deferred intents and
        // deep links are handled once routing has happened.
        ExternalOnboarding.handleDeferredIntentOrDeepLinkForSingleTenant()

    }

    /**
     * The router shows no screen of its own, so it never offers a forward step.
     */
    override fun canGoForward() = false

    /**
     * Resume Action
     *
     * Pop current strategy from the stack.
     */
    override fun resume() {
        // When control returns to this router, it removes itself from the stack instead of routing
        // again.
        ExternalOnboarding.navigator.popCurrentStrategy()
    }

    /**
     * Defers only links that target the intermediate network and also need a user session.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext) =
            deepLinkContext.isForIntermediateNetwork() && deepLinkContext.requiresUserSession()

}
