package com.syrino.android.ui.compose.components.avatar.single

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * The measures of one avatar size: the avatar's diameter and the corner radius of its square
 * shape, the indicator's diameter, its inset from the bottom-end corner and the thickness of the
 * gap cut around it, and the size of an icon drawn in place of an image.
 */
@Immutable
data class SingleAvatarSize(
    val diameter: Dp,
    val squareCornerRadius: Dp,
    val indicatorDiameter: Dp,
    val indicatorOffset: Dp,
    val indicatorOutlineThickness: Dp,
    val iconSize: Dp,
) {
    /** The diameter of the avatar circle itself, inside the indicator cut-outs. */
    val individualCircleSize: Dp get() = diameter
}
