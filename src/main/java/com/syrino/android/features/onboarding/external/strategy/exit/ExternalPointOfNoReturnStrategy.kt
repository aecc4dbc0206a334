package com.syrino.android.features.onboarding.external.strategy.exit

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import timber.log.Timber

/**
 * A marker that the navigator puts beneath a strategy whose history was cleared. It is never
 * begun; going back onto it leaves onboarding (EXIT) instead of returning to the strategies
 * below it.
 */
class ExternalPointOfNoReturnStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) = Unit

    override fun resume() {
        Timber.d("Point of no return reached; leaving onboarding...")
        navigateForwardTo(ExternalOnboardingScreen.EXIT)
    }

    override fun canGoBack(): Boolean = false

    override fun canGoForward(): Boolean = false
}
