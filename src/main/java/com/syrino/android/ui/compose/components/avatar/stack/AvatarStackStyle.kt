package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.runtime.Immutable

/**
 * How a stack of avatars looks: their size and how much they overlap.
 */
@Immutable
data class AvatarStackStyle(
    val size: AvatarStackSize,
    val spacing: AvatarStackSpacing,
)
