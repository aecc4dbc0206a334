package com.syrino.android.ui.compose.components.avatar

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize

/**
 * The avatar sizes of the design system, from the 24dp nano avatar to the 80dp large one, with the
 * border drawn around an avatar in a stack.
 */
enum class AvatarSize(
    val singleAvatarSize: SingleAvatarSize,
    val borderSize: Dp,
) {
    NANO(SingleAvatarSize(24.dp, 6.dp, 8.dp, 0.dp, 2.dp, 12.dp), 1.dp),
    TINY(SingleAvatarSize(32.dp, 8.dp, 10.dp, 0.dp, 2.dp, 16.dp), 2.dp),
    LARGE(SingleAvatarSize(80.dp, 16.dp, 16.dp, 4.dp, 3.dp, 40.dp), 3.dp);

    val diameter: Dp get() = singleAvatarSize.diameter
}
