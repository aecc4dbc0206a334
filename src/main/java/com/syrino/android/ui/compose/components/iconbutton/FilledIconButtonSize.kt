package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Filled icon button sizes: the filled circle and the icon inside it.
 */
enum class FilledIconButtonSize(val buttonSize: Dp, val iconSize: Dp) {
    Small(32.dp, 16.dp),
}
