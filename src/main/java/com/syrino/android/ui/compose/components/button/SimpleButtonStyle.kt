package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/**
 * How a simple button looks: its size, and its fill and content colours.
 */
interface SimpleButtonStyle {
    val size: SimpleButtonSize

    @Composable
    fun backgroundColor(): Color

    @Composable
    fun contentColor(): Color
}

/** The main action: filled with the theme's button colour. */
data class SimplePrimaryButtonStyle(override val size: SimpleButtonSize) : SimpleButtonStyle {
    @Composable
    override fun backgroundColor(): Color = MNTheme.colors.fillButtonTheme

    @Composable
    override fun contentColor(): Color = MNTheme.colors.textOnButtonTheme
}

/** A second action beside the main one: a neutral fill. */
data class SimpleSecondaryButtonStyle(override val size: SimpleButtonSize) : SimpleButtonStyle {
    @Composable
    override fun backgroundColor(): Color = MNTheme.colors.fill

    @Composable
    override fun contentColor(): Color = MNTheme.colors.textPrimary
}

/** A quiet action: no fill, text only. */
data class SimpleTertiaryButtonStyle(override val size: SimpleButtonSize) : SimpleButtonStyle {
    @Composable
    override fun backgroundColor(): Color = Color.Transparent

    @Composable
    override fun contentColor(): Color = MNTheme.colors.textPrimary
}

/** A destructive action: filled with the caution colour. */
data class SimpleCautionButtonStyle(override val size: SimpleButtonSize) : SimpleButtonStyle {
    @Composable
    override fun backgroundColor(): Color = MNTheme.colors.fillCaution

    @Composable
    override fun contentColor(): Color = MNTheme.colors.textOnCaution
}
