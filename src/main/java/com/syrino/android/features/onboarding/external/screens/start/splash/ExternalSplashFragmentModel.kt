package com.syrino.android.features.onboarding.external.screens.start.splash

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The splash shown while the app boots: no header or footer, just the logo of the network the app
 * belongs to (or the app's own).
 */
class ExternalSplashFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SPLASH

    override val headerModel = null
    override val footerModel = null

    /** The network the app opens into, when it is already known. */
    private val network: Network get() = Network.intermediate(true)

    /** The app already opens into a network of its own (a current network is set). */
    val isNetworkApp: Boolean get() = Network.hasCurrent()

    /** A known network with its own logo shows the branded splash. */
    val isBranded: Boolean get() = network.isValid && network.lightAvatarUrl.isNotBlank()

    val splashModel: ExternalSplashModel = ExternalSplashModel(if (isBranded) network.lightAvatarUrl else null)
}
