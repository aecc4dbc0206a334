package com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy

/**
 * The outside services a user can sign up with, each with the strategy that authorizes through it.
 */
enum class ExternalOnboardingSocialMedia(val authStrategy: ExternalOnboardingStrategy) {
    GOOGLE(ExternalOnboardingStrategy.GOOGLE_AUTH),
    FACEBOOK(ExternalOnboardingStrategy.FACEBOOK_AUTH),
    LINKED_IN(ExternalOnboardingStrategy.LINKEDIN_AUTH)
}
