/*
 * Drives a three-screen loop: the network list prompt, then a sending screen, then an alert that
 * the list was sent, after which the strategy pops itself. Forward moves one step along that
 * order. Back does nothing while sending, closes the strategy from the alert, and otherwise uses
 * the base behaviour. createViewModel supplies the matching fragment model for each of the three
 * screens, and deep links are never deferred.
 */
package com.syrino.android.features.onboarding.external.strategy.circular

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.ExternalAlertNetworkListSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalRequestNetworksSubPrimeCircularStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        navigateForwardTo(ExternalOnboardingScreen.NETWORK_LIST_PROMPT)
    }

    override fun goBack()
    {
        when (currentScreenType)
        {
            // Back does nothing on this screen: returning skips super.goBack(), so the sending
            // screen stays current.
            ExternalOnboardingScreen.NETWORK_LIST_SENDING -> return
            // From the alert, back ends the strategy just as forward does, rather than returning
            // to the sending screen.
            ExternalOnboardingScreen.ALERT_NETWORK_LIST -> popStrategy()
            else -> super.goBack()
        }
    }

    override fun canGoForward() = true
    override fun goForward()
    {
        when (currentScreenType)
        {
            ExternalOnboardingScreen.NETWORK_LIST_PROMPT ->
                navigateForwardTo(ExternalOnboardingScreen.NETWORK_LIST_SENDING)
            ExternalOnboardingScreen.NETWORK_LIST_SENDING ->
                navigateForwardTo(ExternalOnboardingScreen.ALERT_NETWORK_LIST)
            ExternalOnboardingScreen.ALERT_NETWORK_LIST -> popStrategy()
            else -> super.goForward()
        }
    }
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext) = false

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            ExternalOnboardingScreen.NETWORK_LIST_PROMPT -> ExternalNetworkListPromptFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_LIST_SENDING -> ExternalNetworkListSendingFragmentModel(handler)
            ExternalOnboardingScreen.ALERT_NETWORK_LIST -> ExternalAlertNetworkListSentFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
