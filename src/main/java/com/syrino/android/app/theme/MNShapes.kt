package com.syrino.android.app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Shape

/**
 * Rounded shapes of the design system, one per radius of [MNRadii].
 */
@Immutable
data class MNShapes(
    val small: Shape = RoundedCornerShape(MNRadii().small),
    val medium: Shape = RoundedCornerShape(MNRadii().medium),
    val large: Shape = RoundedCornerShape(MNRadii().large),
    val extraLarge: Shape = RoundedCornerShape(MNRadii().extraLarge),
)

/** Shapes outside any MNTheme: the default set. */
val LocalMNShapes = staticCompositionLocalOf { MNShapes() }
