package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing scale of the design system. The suffix is the multiple of the 8dp base unit in
 * hundredths: spacing100 is 8dp, spacing050 is 4dp, spacing300 is 24dp. The getters keep the
 * names the lowered Java callers use.
 */
@Immutable
data class MNSpaces(
    @get:JvmName("getSpacing025_D9Ej5fM") val spacing025: Dp = 2.dp,
    @get:JvmName("getSpacing050_D9Ej5fM") val spacing050: Dp = 4.dp,
    @get:JvmName("getSpacing075_D9Ej5fM") val spacing075: Dp = 6.dp,
    @get:JvmName("getSpacing100_D9Ej5fM") val spacing100: Dp = 8.dp,
    @get:JvmName("getSpacing150_D9Ej5fM") val spacing150: Dp = 12.dp,
    @get:JvmName("getSpacing200_D9Ej5fM") val spacing200: Dp = 16.dp,
    @get:JvmName("getSpacing300_D9Ej5fM") val spacing300: Dp = 24.dp,
    @get:JvmName("getSpacing400_D9Ej5fM") val spacing400: Dp = 32.dp,
    @get:JvmName("getSpacing500_D9Ej5fM") val spacing500: Dp = 40.dp,
    @get:JvmName("getSpacing800_D9Ej5fM") val spacing800: Dp = 64.dp,
)

/** Spaces outside any MNTheme: the default scale. */
val LocalMNSpaces = staticCompositionLocalOf { MNSpaces() }
