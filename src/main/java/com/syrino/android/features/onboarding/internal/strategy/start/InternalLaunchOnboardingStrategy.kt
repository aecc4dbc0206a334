package com.syrino.android.features.onboarding.internal.strategy.start

import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import timber.log.Timber

/**
 * The root of a newly launched internal onboarding flow. It shows no screen: the strategy the
 * launcher begins next sits on top of it, and backing out onto it ends the flow.
 */
class InternalLaunchOnboardingStrategy : BaseInternalStrategy() {

    override fun begin(from: InternalOnboardingScreen) {
        Timber.d("Launching Internal Onboarding...")
    }

    override fun canGoForward(): Boolean = false
}
