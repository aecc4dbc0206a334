package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The model of the multi-tenant splash: its screen, and the navigation every onboarding model has.
 */
class ExternalSplashComposeFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComposeFragmentModel<ExternalSplashComposeFragmentModel>(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.MULTI_TENANT_SPLASH
}
