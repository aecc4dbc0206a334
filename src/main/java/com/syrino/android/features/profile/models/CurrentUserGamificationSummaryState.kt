package com.syrino.android.features.profile.models

/**
 * Whether the current user's gamification summary (needed before sending a gift) is being fetched.
 */
sealed class CurrentUserGamificationSummaryState {
    class Empty : CurrentUserGamificationSummaryState()

    data object Loading : CurrentUserGamificationSummaryState()
}
