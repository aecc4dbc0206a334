/*
 * Base for the Compose-based external onboarding screen models, joining the Compose fragment model
 * with the onboarding model interface.
 */
package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.features.onboarding.external.component.compose.ExternalOnboardingFooterModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

abstract class BaseExternalOnboardingComposeFragmentModel<T : BaseComposeFragmentModel<T>>(
    val handler: SubscriptionHandler,
) : BaseComposeFragmentModel<T>(), ExternalOnboardingFragmentModel {

    /**
     * Its back button steps back through the strategy, and, like the view-based base, this model
     * reports no view-screen analytics.
     */
    open val footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel(
        onBackClickHandler = { strategy.goBack() }
    )

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
        get() = null

}
