/*
 * Animates three bouncing dots from a single infinite transition. The dots are staggered by start
 * offsets rather than by separate clocks. The model gives the colour and diameter, and the
 * diameter also sets the gap between dots and how high each one rises.
 */
package com.syrino.android.ui.compose.components.loadingdots

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

/**
 * Number of dots, also the divisor that spreads their start delays across one bounce.
 */
private const val DotCount = 3
/**
 * Duration of one rise; with Reverse repeat, a full rise and fall takes 600 ms.
 */
private const val BounceMillis = 300

/**
 * Three dots side by side, each rising half its size and falling back, one after the other.
 */
@Composable
fun LoadingDotsComponent(
    model: LoadingDotsModel,
    modifier: Modifier = Modifier,
) {
    // With no colour in the model, the dots fall back to the theme's icon colour.
    val color = model.color ?: MNTheme.colors.icon
    // One transition drives all three dots, so they share a clock and keep their stagger in step.
    val transition = rememberInfiniteTransition(label = "loading dots")
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(model.dotSize / 2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // index * BounceMillis / DotCount uses integer division and gives delays of 0, 100 and 200
        // ms. Each dot therefore starts a third of a bounce after the one before it.
        repeat(DotCount) { index ->
            val rise by transition.animateFloat(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(BounceMillis),
                    repeatMode = RepeatMode.Reverse,
                    initialStartOffset = StartOffset(index * BounceMillis / DotCount),
                ),
                label = "dot $index",
            )
            // A negative y offset moves the dot up. With the default 8 dp dot, rise 1 lifts it 4
            // dp, and the gap between dots is also 4 dp. An offset doesn't change measured size,
            // so the bounce never resizes the Row.
            Box(
                Modifier
                    .offset(y = -(model.dotSize / 2) * rise)
                    .size(model.dotSize)
                    .background(color, CircleShape)
            )
        }
    }
}
