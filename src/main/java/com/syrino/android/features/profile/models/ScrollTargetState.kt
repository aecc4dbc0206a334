package com.syrino.android.features.profile.models

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget

/**
 * The target the profile edit screen scrolls to, and what to run once it got there.
 */
data class ScrollTargetState(
    val scrollTarget: ProfileEditScrollTarget,
    val onScrolledToTarget: suspend () -> Unit
) {
    suspend fun onScrolled() = onScrolledToTarget()
}
