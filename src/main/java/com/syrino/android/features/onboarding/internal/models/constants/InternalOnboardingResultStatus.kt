package com.syrino.android.features.onboarding.internal.models.constants

/**
 * How an internal onboarding flow ended, as reported to whoever launched it: finished, a plan was
 * bought, the user dismissed or canceled it, or it failed.
 */
enum class InternalOnboardingResultStatus {
    COMPLETED,
    PLAN_PURCHASED,
    DISMISSED,
    CANCELED,
    ERROR
}
