package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel

/**
 * What an internal onboarding screen shows around its body: an optional header and footer, and
 * the screen-view event it logs.
 */
interface InternalOnboardingFragmentModel {
    val headerModel: InternalOnboardingHeaderModel?
    val footerModel: InternalOnboardingFooterModel?
    val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
}
