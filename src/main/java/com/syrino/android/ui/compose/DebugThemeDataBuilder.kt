package com.syrino.android.ui.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.syrino.android.app.theme.StaticColors
import com.syrino.android.app.theme.ThemeColors
import com.syrino.android.features.theme.data.ThemeData

/**
 * Builds network theme data for previews and tests, the way the server sends it: the fallback
 * header and link colours, and a light or dark button colour in both modes.
 */
class DebugThemeDataBuilder {
    private var buttonColor: Color = ThemeColors.LIGHT_FALLBACK_BUTTON_COLOR
    private var isButtonBright: Boolean = ThemeColors.IS_LIGHT_FALLBACK_BUTTON_COLOR_BRIGHT

    /** A bright button colour, which takes dark content. */
    fun withLightButtonTheme(): DebugThemeDataBuilder = apply {
        buttonColor = StaticColors.grey100
        isButtonBright = true
    }

    /** A dark button colour, which takes white content. */
    fun withDarkButtonTheme(): DebugThemeDataBuilder = apply {
        buttonColor = StaticColors.grey800
        isButtonBright = false
    }

    fun build(): ThemeData {
        val json = JsonObject().apply {
            addProperty("button", buttonColor.toHex())
            addProperty("is_button_light", isButtonBright)
            add("light_theme", modeColors(isDarkMode = false))
            add("dark_theme", modeColors(isDarkMode = true))
        }
        return Gson().fromJson(json, ThemeData::class.java)
    }

    private fun modeColors(isDarkMode: Boolean) = JsonObject().apply {
        val header = if (isDarkMode) ThemeColors.DARK_FALLBACK_HEADER_COLOR else ThemeColors.LIGHT_FALLBACK_HEADER_COLOR
        val link = if (isDarkMode) ThemeColors.DARK_FALLBACK_LINK_COLOR else ThemeColors.LIGHT_FALLBACK_LINK_COLOR
        addProperty("header", header.toHex())
        addProperty("is_header_bright", if (isDarkMode) ThemeColors.IS_DARK_FALLBACK_HEADER_COLOR_BRIGHT else ThemeColors.IS_LIGHT_FALLBACK_HEADER_COLOR_BRIGHT)
        addProperty("button", buttonColor.toHex())
        addProperty("is_button_bright", isButtonBright)
        addProperty("link", link.toHex())
        addProperty("is_link_bright", if (isDarkMode) ThemeColors.IS_DARK_FALLBACK_LINK_COLOR_BRIGHT else ThemeColors.IS_LIGHT_FALLBACK_LINK_COLOR_BRIGHT)
    }

    private fun Color.toHex(): String = String.format("#%06X", toArgb() and 0xFFFFFF)
}
