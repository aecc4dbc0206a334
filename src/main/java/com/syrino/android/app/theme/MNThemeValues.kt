/*
 * Gives composables one entry point to the design values. Each getter returns its composition
 * local's current value: the nearest provided one, or the local's default.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Reads the values of the nearest MNTheme: colors, typography, spaces, radii and shapes.
 */
object MNTheme {
    /**
     * Being read-only composable, this can be called only from composable code, and the read adds
     * no group.
     */
    val colors: MNColors
        @Composable
        @ReadOnlyComposable
        get() = LocalMNColors.current

    val typography: MNTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalMNTypography.current

    val spaces: MNSpaces
        @Composable
        @ReadOnlyComposable
        get() = LocalMNSpaces.current

    val radii: MNRadii
        @Composable
        @ReadOnlyComposable
        get() = LocalMNRadii.current

    val shapes: MNShapes
        @Composable
        @ReadOnlyComposable
        get() = LocalMNShapes.current
}
