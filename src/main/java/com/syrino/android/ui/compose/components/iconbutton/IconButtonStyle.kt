package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/**
 * What an icon button is drawn on, which decides its fill and icon colour: the plain surface, an
 * image, or a warning.
 */
enum class IconButtonStyle {
    Default,
    OnImage,
    Warning;

    @Composable
    fun backgroundColor(): Color = when (this) {
        Default -> Color.Transparent
        OnImage -> MNTheme.colors.fillOnImageEmphasis
        Warning -> MNTheme.colors.fillWarning
    }

    @Composable
    fun iconColor(): Color = when (this) {
        Default -> MNTheme.colors.icon
        OnImage -> MNTheme.colors.iconOnImage
        Warning -> MNTheme.colors.iconOnWarning
    }
}
