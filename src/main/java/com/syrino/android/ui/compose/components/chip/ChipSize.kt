package com.syrino.android.ui.compose.components.chip

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Chip sizes: the chip's height, its horizontal padding and the size of its leading image.
 */
enum class ChipSize(val height: Dp, val horizontalPadding: Dp, val iconSize: Dp) {
    Small(24.dp, 8.dp, 14.dp),
    Medium(28.dp, 10.dp, 16.dp),
    Large(32.dp, 12.dp, 20.dp),
}
