package com.syrino.android.ui.compose.components.progressbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

/**
 * How a progress bar looks: its thickness, the colour of the track and of the done part.
 */
enum class ProgressBarStyle(val height: Dp) {
    Default(4.dp),
    Success(4.dp);

    @Composable
    fun trackColor(): Color = MNTheme.colors.fillSecondary

    @Composable
    fun progressColor(): Color = when (this) {
        Default -> MNTheme.colors.fillButtonTheme
        Success -> MNTheme.colors.iconSuccess
    }
}
