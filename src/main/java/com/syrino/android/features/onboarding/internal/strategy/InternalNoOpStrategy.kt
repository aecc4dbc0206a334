package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen

/**
 * The strategy the internal navigator holds before any strategy begins: it shows no screen and
 * never moves.
 */
class InternalNoOpStrategy : BaseInternalStrategy() {

    override fun begin(from: InternalOnboardingScreen) = Unit

    override fun canGoBack(): Boolean = false

    override fun canGoForward(): Boolean = false
}
