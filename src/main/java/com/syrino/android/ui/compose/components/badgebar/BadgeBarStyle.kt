package com.syrino.android.ui.compose.components.badgebar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle

/**
 * How a badge bar looks: the style of each badge's image and the gap between badges.
 */
@Immutable
data class BadgeBarStyle(
    val avatarStyle: BadgeAvatarStyle,
    val itemSpacing: Dp,
)
