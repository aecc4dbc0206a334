package com.syrino.android.features.onboarding.internal.strategy.subprime

import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

/**
 * The end of a finished internal onboarding flow: history is dropped and the container closes on
 * EXIT, reporting the result status (completed, or plan purchased).
 */
class InternalCompletionStrategy : BaseInternalStrategy() {

    override fun begin(from: InternalOnboardingScreen) {
        navigateForwardTo(InternalOnboardingScreen.EXIT)
    }

    override fun canGoBack(): Boolean = false

    override fun canGoForward(): Boolean = false
}
