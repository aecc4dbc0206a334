/*
 * Draws a tappable pill: a Compose Row with its content centred vertically on the theme's
 * secondary fill, clipped to the given shape, with the padding inside the clickable area.
 */
package com.syrino.android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

/**
 * A pill-shaped button: its content in a row on the secondary fill, rounded fully at the ends
 * unless another [shape] is given.
 */
@Composable
fun PillButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(percent = 50),
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
    content: @Composable RowScope.() -> Unit,
) {
    // Modifier order matters here. Clipping comes before the background and the click, so both the
    // fill and the press ripple follow the shape. Padding comes last, so the whole padded pill can
    // be tapped.
    Row(
        modifier = modifier
            .clip(shape)
            .background(MNTheme.colors.fillSecondary)
            .clickable(onClick = onClick)
            .padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
