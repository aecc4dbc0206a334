package com.syrino.android.features.theme.models

import androidx.compose.ui.graphics.Color

/**
 * A theme colour together with whether it is bright, which decides the colour of what is drawn
 * on it (dark on bright, light on dark).
 */
data class ColorWithBrightness(
    val color: Color,
    private val bright: Boolean,
) {
    fun isBright(): Boolean = bright
}
