package com.syrino.android.features.onboarding.external.strategy

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * The strategy the navigator holds before any strategy begins (and the one NONE builds): it shows
 * no screen and never moves.
 */
class ExternalNoOpStrategy : BaseExternalStrategy() {

    override fun begin(from: ExternalOnboardingScreen) = Unit

    override fun canGoBack(): Boolean = false

    override fun canGoForward(): Boolean = false
}
