package com.syrino.android.features.onboarding.internal.strategy.start

import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

/**
 * Resumes an internal onboarding flow left unfinished: the user picks up at the membership status
 * of the bundle, which shows what is still to do.
 */
class InternalResumeOnboardingStrategy : BaseInternalStrategy() {

    override fun begin(from: InternalOnboardingScreen) {
        beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
    }

    override fun canGoForward(): Boolean = false
}
