package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The model a strategy returns for a screen it does not know, after it has begun a terminal
 * failure: no screen, no analytics.
 */
class ExternalEmptyOnboardingFragmentModel(val handler: SubscriptionHandler) : ExternalOnboardingFragmentModel {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel? = null
}
