/*
 * Draws a progress bar as a rounded track box holding a fill box whose width is the model's
 * progress share of the track, both coloured by the style.
 */
package com.syrino.android.ui.compose.components.progressbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

/**
 * A rounded track filled from the start in proportion to the model's progress.
 */
@Composable
fun ProgressBarComponent(
    model: ProgressBarModel,
    modifier: Modifier = Modifier,
    style: ProgressBarStyle = ProgressBarStyle.Default,
) {
    // Fifty percent corners round both ends fully at any height.
    val shape = RoundedCornerShape(percent = 50)
    Box(
        modifier
            .fillMaxWidth()
            .height(style.height)
            .clip(shape)
            .background(style.trackColor(), shape)
    ) {
        // Progress is clamped to 0..1, so 1.3 draws a full bar and -0.2 draws an empty one.
        Box(
            Modifier
                .fillMaxWidth(model.progress.coerceIn(0f, 1f))
                .fillMaxHeight()
                .background(style.progressColor(), shape)
        )
    }
}
