package com.syrino.android.ui.compose.components.pulsar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * How a pulsar looks: the colour of its rings and the radius they grow to before fading out.
 */
data class PulsarStyle(
    val pulsarColor: Color,
    val maxRadius: Dp,
)
