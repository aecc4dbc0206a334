/*
 * Shows a Material circular indicator, sized and stroked by the SpinnerSize and coloured by
 * mapping the SpinnerStyle to a theme colour.
 */
package com.syrino.android.ui.compose.components.spinner

import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/**
 * An endless spinning ring of the given size, coloured for what it is drawn on.
 */
@Composable
fun SpinnerComponent(
    spinnerSize: SpinnerSize,
    modifier: Modifier = Modifier,
    style: SpinnerStyle = SpinnerStyle.DEFAULT,
) {
    // With no progress passed it spins without end; SIZE_24, for example, gives a 24 dp ring with
    // a 3 dp stroke.
    CircularProgressIndicator(
        modifier = modifier.size(spinnerSize.diameter),
        color = spinnerColor(style),
        strokeWidth = spinnerSize.strokeWidth,
    )
}

/**
 * The when covers every SpinnerStyle, so a new style will not compile until it gets a colour here.
 */
@Composable
private fun spinnerColor(style: SpinnerStyle): Color = when (style) {
    SpinnerStyle.DEFAULT -> MNTheme.colors.icon
    SpinnerStyle.INVERTED -> MNTheme.colors.iconInverted
    SpinnerStyle.ON_WARNING -> MNTheme.colors.iconOnWarning
    SpinnerStyle.ON_CAUTION -> MNTheme.colors.iconOnCaution
    SpinnerStyle.ON_IMAGE -> MNTheme.colors.iconOnImage
    SpinnerStyle.ON_BUTTON_THEME -> MNTheme.colors.iconOnButtonTheme
}
