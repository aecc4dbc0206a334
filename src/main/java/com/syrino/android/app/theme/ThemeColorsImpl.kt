/*
 * Resolves the themed colors once, at construction, from theme data for the given light or dark
 * mode, so a new instance is needed when the mode or data changes. Each contrasting on-color is
 * picked from the brightness of its base color.
 */
package com.syrino.android.app.theme

import androidx.compose.ui.graphics.Color
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.features.theme.models.ColorWithBrightness

class ThemeColorsImpl(
    isDarkMode: Boolean,
    themeData: ThemeData,
    semanticColors: SemanticColors
) : ThemeColors {
    override val headerColor: Color
    override val onHeaderColor: Color
    override val buttonColor: Color
    override val onButtonColor: Color
    override val linkColor: Color
    override val onLinkColor: Color

    init {
        val headerColor = themeData.getHeaderColorWithBrightness(isDarkMode)
        val buttonColor = themeData.getButtonColorWithBrightness(isDarkMode)
        val linkColor = themeData.getLinkColorWithBrightness(isDarkMode)

        this.headerColor = headerColor.color
        this.onHeaderColor = headerColor.onColor()
        this.buttonColor = buttonColor.color
        this.onButtonColor = buttonColor.onColor()
        this.linkColor = linkColor.color
        this.onLinkColor = linkColor.onColor()
    }

    /**
     * A bright base gets 80% black on top and any other base gets opaque white; for example, a
     * bright header yields blackAlpha80 as onHeaderColor.
     */
    private fun ColorWithBrightness.onColor(): Color {
        return if (isBright()) StaticColors.blackAlpha80 else StaticColors.white
    }
}
