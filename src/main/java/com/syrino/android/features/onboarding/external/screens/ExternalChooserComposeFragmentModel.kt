package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The model of the chooser of multi-tenant onboarding: its screen, and the navigation every onboarding model has.
 */
class ExternalChooserComposeFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComposeFragmentModel<ExternalChooserComposeFragmentModel>(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.CHOOSER
}
