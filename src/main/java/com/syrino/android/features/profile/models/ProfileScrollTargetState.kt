package com.syrino.android.features.profile.models

import com.syrino.android.features.profile.constants.ProfileScrollTarget

/**
 * The profile section to scroll to, and what to run once the scroll is done.
 */
data class ProfileScrollTargetState(
    val scrollTarget: ProfileScrollTarget,
    val onScrolledToTarget: () -> Unit
)
