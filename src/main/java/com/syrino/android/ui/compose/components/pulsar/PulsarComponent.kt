package com.syrino.android.ui.compose.components.pulsar

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

private const val RingCount = 3
private const val PulseMillis = 1800

/**
 * Rings that grow from the centre to the style's radius while fading out, one after the other,
 * without end.
 */
@Composable
fun PulsarComponent(
    style: PulsarStyle,
    modifier: Modifier = Modifier,
) {
    val transition = rememberInfiniteTransition(label = "pulsar")
    val phase = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(PulseMillis, easing = LinearEasing), RepeatMode.Restart),
        label = "pulse",
    )
    Canvas(modifier.size(style.maxRadius * 2)) {
        // Ring i is a third of a pulse behind ring i - 1; each grows as it fades.
        val states = ArrayList<PulsarState>(RingCount)
        for (ring in 0 until RingCount) {
            val progress = (phase.value + ring.toFloat() / RingCount) % 1f
            states.add(PulsarState(radius = style.maxRadius * progress, alpha = 1f - progress))
        }
        states.forEach { (radius, alpha) ->
            drawCircle(color = style.pulsarColor, radius = radius.toPx(), alpha = alpha)
        }
    }
}

/** Preview: a pulsar in the theme's button colour. */
@Composable
fun PulsarPreview() {
    PulsarComponent(PulsarStyle(pulsarColor = MNTheme.colors.fillButtonTheme, maxRadius = 40.dp))
}
