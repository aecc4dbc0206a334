package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Corner radii of the design system, smallest to largest. The getters keep the names the lowered
 * Java callers use.
 */
@Immutable
data class MNRadii(
    @get:JvmName("getSmall_D9Ej5fM") val small: Dp = 4.dp,
    @get:JvmName("getMedium_D9Ej5fM") val medium: Dp = 8.dp,
    @get:JvmName("getLarge_D9Ej5fM") val large: Dp = 12.dp,
    @get:JvmName("getExtraLarge_D9Ej5fM") val extraLarge: Dp = 16.dp,
)

/** Radii outside any MNTheme: the default scale. */
val LocalMNRadii = staticCompositionLocalOf { MNRadii() }
