/*
 * Runs a one-screen flow that opens account management and leaves by popping itself off the shared
 * ExternalOnboarding navigator. Going back calls clearChanges on the current user, then uses the
 * base back behaviour. Deep links are deferred only when the context reports they are for the
 * current network.
 */
package com.syrino.android.features.onboarding.external.strategy.circular

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalAccountManagementSubPrimeCircularStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        navigateForwardTo(ExternalOnboardingScreen.ACCOUNT_MANAGEMENT)
    }

    override fun goBack() {
        // The user's changes are cleared before the base class handles the back step, not after
        // it.
        User.current().clearChanges()
        super.goBack()
    }

    /**
     * This returns false even though goForward handles ACCOUNT_MANAGEMENT. Forward from that
     * screen does not move to another screen: it pops this whole strategy through the navigator.
     */
    override fun canGoForward() = false
    override fun goForward() = when (currentScreenType)
    {
        ExternalOnboardingScreen.ACCOUNT_MANAGEMENT -> ExternalOnboarding.navigator.popCurrentStrategy()
        else -> super.goForward()
    }

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext) = deepLinkContext.isForCurrentNetwork()

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            ExternalOnboardingScreen.ACCOUNT_MANAGEMENT -> ExternalAccountManagementFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
