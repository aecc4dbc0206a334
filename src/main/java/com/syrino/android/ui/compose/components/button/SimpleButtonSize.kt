package com.syrino.android.ui.compose.components.button

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes of a simple button: its minimum height and its padding.
 */
sealed class SimpleButtonSize(val minimumHeight: Dp, val padding: Dp) {
    data object Small : SimpleButtonSize(32.dp, 12.dp)
    data object Medium : SimpleButtonSize(40.dp, 16.dp)
}
