package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.runtime.Immutable

/**
 * The avatars of a stack, in the order they are drawn.
 */
@Immutable
data class AvatarStackModel(
    val avatarItems: List<AvatarStackItem>,
)
