package com.syrino.android.features.onboarding.external.models.exceptions

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy

/**
 * A strategy was asked to go somewhere it cannot: [strategy] begun or moved from [screen].
 */
class ExternalOnboardingNavigationException(
    val strategy: ExternalOnboardingStrategy,
    val screen: ExternalOnboardingScreen,
    message: String
) : IllegalStateException("$message (strategy: $strategy, screen: $screen)")
