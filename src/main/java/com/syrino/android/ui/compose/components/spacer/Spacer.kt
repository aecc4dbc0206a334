/*
 * Provides fixed-size gaps whose width or height is read from the matching `MNTheme.spaces` token,
 * in ten horizontal and ten vertical steps.
 */
package com.syrino.android.ui.compose.components.spacer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

/**
 * Horizontal variants set only the width, so they fit between items in a `Row`; the spacer's
 * height is left to the parent's constraints.
 */
@Composable
fun HorizontalSpacer025(modifier: Modifier = Modifier) {
    // The caller's modifier comes first and `width` is chained after it, so a width or size the
    // caller already set is the outer constraint and takes precedence over the theme token.
    Spacer(modifier.width(MNTheme.spaces.spacing025))
}

@Composable
fun HorizontalSpacer050(modifier: Modifier = Modifier) {
    Spacer(modifier.width(MNTheme.spaces.spacing050))
}

@Composable
fun HorizontalSpacer075(modifier: Modifier = Modifier) {
    Spacer(modifier.width(MNTheme.spaces.spacing075))
}

@Composable
fun HorizontalSpacer100(modifier: Modifier = Modifier) {
    Spacer(modifier.width(MNTheme.spaces.spacing100))
}

@Composable
fun HorizontalSpacer150(modifier: Modifier = Modifier) {
    Spacer(modifier.width(MNTheme.spaces.spacing150))
}

@Composable
fun HorizontalSpacer200(modifier: Modifier = Modifier) {
    Spacer(modifier.width(MNTheme.spaces.spacing200))
}

@Composable
fun HorizontalSpacer300(modifier: Modifier = Modifier) {
    Spacer(modifier.width(MNTheme.spaces.spacing300))
}

@Composable
fun HorizontalSpacer400(modifier: Modifier = Modifier) {
    Spacer(modifier.width(MNTheme.spaces.spacing400))
}

@Composable
fun HorizontalSpacer500(modifier: Modifier = Modifier) {
    Spacer(modifier.width(MNTheme.spaces.spacing500))
}

@Composable
fun HorizontalSpacer800(modifier: Modifier = Modifier) {
    Spacer(modifier.width(MNTheme.spaces.spacing800))
}

/**
 * Vertical variants mirror the horizontal ones with `height` in place of `width`, for use between
 * items in a `Column`.
 */
@Composable
fun VerticalSpacer025(modifier: Modifier = Modifier) {
    // The token is read through `MNTheme` on each composition, so a different theme provided
    // higher in the tree changes the gap without touching call sites.
    Spacer(modifier.height(MNTheme.spaces.spacing025))
}

@Composable
fun VerticalSpacer050(modifier: Modifier = Modifier) {
    Spacer(modifier.height(MNTheme.spaces.spacing050))
}

@Composable
fun VerticalSpacer075(modifier: Modifier = Modifier) {
    Spacer(modifier.height(MNTheme.spaces.spacing075))
}

@Composable
fun VerticalSpacer100(modifier: Modifier = Modifier) {
    Spacer(modifier.height(MNTheme.spaces.spacing100))
}

@Composable
fun VerticalSpacer150(modifier: Modifier = Modifier) {
    Spacer(modifier.height(MNTheme.spaces.spacing150))
}

@Composable
fun VerticalSpacer200(modifier: Modifier = Modifier) {
    Spacer(modifier.height(MNTheme.spaces.spacing200))
}

@Composable
fun VerticalSpacer300(modifier: Modifier = Modifier) {
    Spacer(modifier.height(MNTheme.spaces.spacing300))
}

@Composable
fun VerticalSpacer400(modifier: Modifier = Modifier) {
    Spacer(modifier.height(MNTheme.spaces.spacing400))
}

@Composable
fun VerticalSpacer500(modifier: Modifier = Modifier) {
    Spacer(modifier.height(MNTheme.spaces.spacing500))
}

@Composable
fun VerticalSpacer800(modifier: Modifier = Modifier) {
    // The largest token in the vertical set; any other gap size needs a new function here or a
    // direct `Spacer` call.
    Spacer(modifier.height(MNTheme.spaces.spacing800))
}
