package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Icon button sizes: the touch target and the icon inside it.
 */
enum class IconButtonSize(val buttonSize: Dp, val iconSize: Dp) {
    Tiny(24.dp, 16.dp),
    Small(40.dp, 24.dp),
}
