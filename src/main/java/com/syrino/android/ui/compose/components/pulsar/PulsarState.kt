package com.syrino.android.ui.compose.components.pulsar

import androidx.compose.ui.unit.Dp

/**
 * One ring of a pulsar at one moment: its radius and its opacity.
 */
data class PulsarState(
    val radius: Dp,
    val alpha: Float,
)
