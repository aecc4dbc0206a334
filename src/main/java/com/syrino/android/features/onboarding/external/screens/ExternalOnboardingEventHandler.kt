package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import timber.log.Timber

/**
 * Click handling shared by onboarding screens that is not tied to one screen model.
 */
object ExternalOnboardingEventHandler {

    /**
     * The location step is over (the user answered the permission prompt, or chose "maybe
     * later"): onboarding moves on.
     */
    @JvmStatic
    fun onShareLocationMaybeLaterClicked() {
        Timber.d("Location step done; continuing onboarding")
        ExternalOnboarding.navigator.currentStrategy.goForward()
    }

    /**
     * "Add a network" on the sign-back-in list: the network search of the launch strategy,
     * begun on top of [strategy].
     */
    @JvmStatic
    fun addNetworkClicked(strategy: BaseExternalStrategy) {
        Timber.d("Add network clicked from ${strategy.currentStrategyType}")
        ExternalOnboarding.navigator.beginStrategy(
            ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT,
            ExternalOnboardingScreen.NETWORK_SEARCH
        )
    }
}
