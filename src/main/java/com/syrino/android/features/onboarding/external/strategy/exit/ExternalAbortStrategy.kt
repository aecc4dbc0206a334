package com.syrino.android.features.onboarding.external.strategy.exit

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import timber.log.Timber

/**
 * Ends onboarding when the user backs out of its first strategy: it moves straight to EXIT, which
 * the onboarding container answers by closing.
 */
class ExternalAbortStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) {
        Timber.d("Aborting Onboarding...")
        navigateForwardTo(ExternalOnboardingScreen.EXIT)
    }

    override fun canGoBack(): Boolean = false

    override fun canGoForward(): Boolean = false
}
