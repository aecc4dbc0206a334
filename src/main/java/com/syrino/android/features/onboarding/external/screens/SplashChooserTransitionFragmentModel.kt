package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The model of the move from the multi-tenant splash to the chooser: its screen, and the navigation every onboarding model has.
 */
class SplashChooserTransitionFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComposeFragmentModel<SplashChooserTransitionFragmentModel>(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SPLASH_CHOOSER_TRANSITION
}
