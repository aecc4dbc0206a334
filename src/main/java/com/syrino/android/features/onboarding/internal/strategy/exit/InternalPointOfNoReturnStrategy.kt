package com.syrino.android.features.onboarding.internal.strategy.exit

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

/**
 * A marker the navigator puts beneath a strategy whose history was cleared. It is never begun;
 * going back onto it closes internal onboarding (EXIT) as dismissed instead of returning to the
 * strategies below.
 */
class InternalPointOfNoReturnStrategy : BaseInternalStrategy() {

    override fun begin(from: InternalOnboardingScreen) = Unit

    override fun resume() {
        if (InternalOnboarding.resultStatus == InternalOnboardingResultStatus.COMPLETED) {
            InternalOnboarding.resultStatus = InternalOnboardingResultStatus.DISMISSED
        }
        navigateForwardTo(InternalOnboardingScreen.EXIT)
    }

    override fun canGoBack(): Boolean = false

    override fun canGoForward(): Boolean = false
}
