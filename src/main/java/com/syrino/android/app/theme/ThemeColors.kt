/*
 * Declares the six themed colors the UI reads, as three pairs of a base color and the color drawn
 * on top of it. It also keeps fixed fallback values for light, dark and legacy themes, and each
 * fallback color sits beside a boolean marking whether it counts as bright.
 */
package com.syrino.android.app.theme

import androidx.compose.ui.graphics.Color

/**
 * Interface containing all the app's themed colors
 * */

interface ThemeColors {
    val headerColor: Color
    val onHeaderColor: Color
    val buttonColor: Color
    val onButtonColor: Color
    val linkColor: Color
    val onLinkColor: Color

    companion object {
        val LIGHT_FALLBACK_HEADER_COLOR = Color(0xFFF7F7F7)
        val IS_LIGHT_FALLBACK_HEADER_COLOR_BRIGHT = true
        val LIGHT_FALLBACK_BUTTON_COLOR = StaticColors.grey600
        val IS_LIGHT_FALLBACK_BUTTON_COLOR_BRIGHT = false
        val LIGHT_FALLBACK_LINK_COLOR = StaticColors.grey600
        val IS_LIGHT_FALLBACK_LINK_COLOR_BRIGHT = false

        val DARK_FALLBACK_HEADER_COLOR = Color(0xFF1E111A)
        val IS_DARK_FALLBACK_HEADER_COLOR_BRIGHT = false
        val DARK_FALLBACK_BUTTON_COLOR = StaticColors.grey600
        val IS_DARK_FALLBACK_BUTTON_COLOR_BRIGHT = false
        val DARK_FALLBACK_LINK_COLOR = StaticColors.grey300
        val IS_DARK_FALLBACK_LINK_COLOR_BRIGHT = true

        /**
         * The legacy flags are compile-time constants and put IS_LIGHT after the name, unlike the
         * IS_..._BRIGHT vals above. Their values pair with the legacy colors declared below.
         */
        const val LEGACY_FALLBACK_HEADER_COLOR_IS_LIGHT = true
        const val LEGACY_FALLBACK_BUTTON_COLOR_IS_LIGHT = false
        const val LEGACY_FALLBACK_LINK_COLOR_IS_LIGHT = false

        val LEGACY_FALLBACK_HEADER_COLOR = StaticColors.white
        val LEGACY_FALLBACK_BUTTON_COLOR = StaticColors.primaryBrandColor
        val LEGACY_FALLBACK_LINK_COLOR = StaticColors.primaryBrandColor
    }
}
