/*
 * Chooses which onboarding strategy to run next, based on the flags of the intermediate network
 * and on whether the user holds an entry token. Invite-only networks are resolved first, to a
 * strategy plus a starting screen. All other networks are split by joinable and access-gated state
 * and then by SSO. Each branch hands off through beginStrategy, which interrupts the current
 * strategy and clears from the root. The deferred single-tenant intent or deep link is handled
 * only after that hand-off.
 */
package com.syrino.android.features.onboarding.external.strategy.routing

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import timber.log.Timber

class ExternalNetworkSignUpRoutingStrategy : BaseExternalStrategy() {
    override fun begin(from: ExternalOnboardingScreen) {
        Timber.d("Beginning Network Sign Up...")

        // Every decision below reads flags from this one network object, and the user's entry
        // token is the only other input.
        val network = Network.intermediate()

        // Invite-only is tested first, so an invite-only network never reaches the joinable or
        // access-gated branches, even when those flags are set.
        if (network.isInviteOnly) {
            val userCredentials = ExternalOnboarding.userCredentials
            val strategy: ExternalOnboardingStrategy
            val targetScreen: ExternalOnboardingScreen

            when {
                // With a token, access gating is ignored: an SSO network goes straight to
                // SSO_AUTH, and a non-SSO network (next branch) goes straight to SIGN_UP.
                userCredentials.hasEntryToken() && network.isSSO -> {
                    Timber.d("...for SSO Invite Only Network; WITH token")
                    strategy = ExternalOnboardingStrategy.SSO_INVITE_ONLY_AUTHORIZE
                    targetScreen = ExternalOnboardingScreen.SSO_AUTH
                }

                userCredentials.hasEntryToken() && !network.isSSO -> {
                    Timber.d("...for Invite Only Network; WITH token")
                    strategy = ExternalOnboardingStrategy.INVITE_ONLY_SIGN_UP
                    targetScreen = ExternalOnboardingScreen.SIGN_UP
                }

                // Without a token, access gating sends the user to PLAN_SELECTION first, while SSO
                // still picks the strategy. For example, SSO plus gated gives
                // SSO_INVITE_ONLY_AUTHORIZE starting at PLAN_SELECTION.
                !userCredentials.hasEntryToken() && network.isSSO && network.isAccessGated -> {
                    Timber.d("...for SSO Invite Only Network; NO token, Access Gated")
                    strategy = ExternalOnboardingStrategy.SSO_INVITE_ONLY_AUTHORIZE
                    targetScreen = ExternalOnboardingScreen.PLAN_SELECTION
                }

                !userCredentials.hasEntryToken() && network.isSSO && !network.isAccessGated -> {
                    Timber.d("...for SSO Invite Only Network; NO token")
                    strategy = ExternalOnboardingStrategy.SSO_INVITE_ONLY_AUTHORIZE
                    targetScreen = ExternalOnboardingScreen.SSO_AUTH
                }

                !userCredentials.hasEntryToken() && !network.isSSO && network.isAccessGated -> {
                    Timber.d("...for Invite Only Network; NO token, Access Gated")
                    strategy = ExternalOnboardingStrategy.INVITE_ONLY_SIGN_UP
                    targetScreen = ExternalOnboardingScreen.PLAN_SELECTION
                }

                else -> {
                    // Reached only with no token, no SSO and no gating, and it takes the same
                    // route as the non-SSO token case.
                    Timber.d("...for Invite Only Network; NO token, Default")
                    strategy = ExternalOnboardingStrategy.INVITE_ONLY_SIGN_UP
                    targetScreen = ExternalOnboardingScreen.SIGN_UP
                }
            }

            // The same interrupt and clear-from-root flags are passed in every branch of this
            // method, so how the hand-off behaves does not depend on the route taken.
            beginStrategy(strategy, targetScreen, interruptCurrentStrategy = true, clearFromRoot = true)
        } else if (!network.isJoinable && !network.isAccessGated) {
            // SSO is checked before the token, so an SSO network here is authorized with or
            // without a token. Only a non-SSO network without a token is re-routed to sign in.
            val strategy = if (network.isSSO) {
                Timber.d("...for SSO Nonaccessgated Nonjoinable Network")
                ExternalOnboardingStrategy.SSO_NONACCESSGATED_NONJOINABLE_AUTHORIZE
            } else if (ExternalOnboarding.userCredentials.hasEntryToken()) {
                Timber.d("...for Nonaccessgated Nonjoinable Network")
                ExternalOnboardingStrategy.NONACCESSGATED_NONJOINABLE_SIGN_UP
            } else {
                Timber.d("...for Nonaccessgated Nonjoinable Network. Re-routed to Sign In due to lack of entry token...")
                ExternalOnboardingStrategy.NONACCESSGATED_NONJOINABLE_SIGN_IN
            }

            beginStrategy(strategy, ExternalOnboardingScreen.NONE, interruptCurrentStrategy = true, clearFromRoot = true)
        } else if (!network.isJoinable && network.isAccessGated) {
            val strategy = if (network.isSSO) {
                Timber.d("...for SSO Accessgated Nonjoinable Network")
                ExternalOnboardingStrategy.SSO_ACCESSGATED_NONJOINABLE_AUTHORIZE
            } else {
                Timber.d("...for Accessgated Nonjoinable Network")
                ExternalOnboardingStrategy.ACCESSGATED_NONJOINABLE_SIGN_UP
            }

            beginStrategy(strategy, ExternalOnboardingScreen.NONE, interruptCurrentStrategy = true, clearFromRoot = true)
        } else if (network.isJoinable && !network.isAccessGated) {
            val strategy = if (network.isSSO) {
                Timber.d("...for SSO Nonaccessgated Joinable Network")
                ExternalOnboardingStrategy.SSO_NONACCESSGATED_JOINABLE_AUTHORIZE
            } else {
                Timber.d("...for Nonaccessgated Joinable Network")
                ExternalOnboardingStrategy.NONACCESSGATED_JOINABLE_SIGN_UP
            }

            beginStrategy(strategy, ExternalOnboardingScreen.NONE, interruptCurrentStrategy = true, clearFromRoot = true)
        } else if (network.isJoinable && network.isAccessGated) {
            val strategy = if (network.isSSO) {
                Timber.d("...for SSO Accessgated Joinable Network")
                ExternalOnboardingStrategy.SSO_ACCESSGATED_JOINABLE_AUTHORIZE
            } else {
                Timber.d("...for Accessgated Joinable Network")
                ExternalOnboardingStrategy.ACCESSGATED_JOINABLE_SIGN_UP
            }

            beginStrategy(strategy, ExternalOnboardingScreen.NONE, interruptCurrentStrategy = true, clearFromRoot = true)
        }

        // Runs after the chosen strategy has been begun, whichever branch was taken.
        ExternalOnboarding.handleDeferredIntentOrDeepLinkForSingleTenant()
    }

    /**
     * This strategy only routes elsewhere and has no forward step of its own.
     */
    override fun canGoForward(): Boolean = false

    override fun resume() {
        // Resuming this strategy pops it off the navigator instead of routing again.
        ExternalOnboarding.navigator.popCurrentStrategy()
    }

    /**
     * A deep link is deferred only when it both targets the intermediate network and needs a user
     * session. Either condition alone does not defer it.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean =
        deepLinkContext.isForIntermediateNetwork() && deepLinkContext.requiresUserSession()
}
