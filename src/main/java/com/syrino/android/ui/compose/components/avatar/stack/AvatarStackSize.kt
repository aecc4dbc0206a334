package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes of the avatars of a stack: each avatar's diameter and the ring around it.
 */
enum class AvatarStackSize(val diameter: Dp, val borderSize: Dp) {
    SMALL(24.dp, 1.dp),
    MEDIUM(32.dp, 2.dp),
    LARGE(40.dp, 2.dp),
}
