package com.syrino.android.ui.compose.components.avatar.bi

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * The measures of a pair of avatars: the square they share, the diameter of each, and the gap cut
 * around the front one where it overlaps the back one.
 */
@Immutable
data class BiAvatarSize(
    val totalSize: Dp,
    val avatarSize: Dp,
    val spacing: Dp,
)
