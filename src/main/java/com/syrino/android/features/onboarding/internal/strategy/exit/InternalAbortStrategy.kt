package com.syrino.android.features.onboarding.internal.strategy.exit

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import timber.log.Timber

/**
 * Ends internal onboarding without finishing it: a flow the user backed out of counts as
 * dismissed (a cancel recorded before stays), then the container closes on EXIT.
 */
class InternalAbortStrategy : BaseInternalStrategy() {

    override fun begin(from: InternalOnboardingScreen) {
        Timber.d("Aborting Internal Onboarding...")
        if (InternalOnboarding.resultStatus == InternalOnboardingResultStatus.COMPLETED) {
            InternalOnboarding.resultStatus = InternalOnboardingResultStatus.DISMISSED
        }
        navigateForwardTo(InternalOnboardingScreen.EXIT)
    }

    override fun canGoBack(): Boolean = false

    override fun canGoForward(): Boolean = false
}
