package com.syrino.android.features.badges.components.styles

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.avatar.AvatarSize

/** How a badge list lays out its rows: the badge image size and the space around a row. */
data class BadgeListStyle(
    val avatarSize: AvatarSize = AvatarSize.TINY,
    val horizontalPadding: Dp = 16.dp,
    val verticalPadding: Dp = 8.dp,
)
