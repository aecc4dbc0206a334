/*
 * Holds one light or dark set of theme colors for JSON. The constructor flag picks the dark or
 * light fallback from ThemeColors for every field. A new instance therefore already holds fallback
 * hex strings with matching brightness flags. ThemeData reads each color string together with its
 * flag and parses them into a color whose brightness is known.
 */
package com.syrino.android.features.theme.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.theme.ThemeColors
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.toHexString
import org.apache.commons.lang3.StringUtils

/**
 * isDarkMode is only a constructor parameter; it picks initial values and is not stored as a
 * field.
 */
class ThemeColorsData(
    isDarkMode: Boolean,
) : JsonData() {
    /**
     * Example: isDarkMode = true gives header the hex string of DARK_FALLBACK_HEADER_COLOR; false
     * gives the light one.
     */
    @SerializedName("header") val header =
        when (isDarkMode) {
            true -> ThemeColors.DARK_FALLBACK_HEADER_COLOR.toHexString()
            false -> ThemeColors.LIGHT_FALLBACK_HEADER_COLOR.toHexString()
        }
    @SerializedName("button") val button =
        when (isDarkMode) {
            true -> ThemeColors.DARK_FALLBACK_BUTTON_COLOR.toHexString()
            false -> ThemeColors.LIGHT_FALLBACK_BUTTON_COLOR.toHexString()
        }
    @SerializedName("link") val link =
        when (isDarkMode) {
            true -> ThemeColors.DARK_FALLBACK_LINK_COLOR.toHexString()
            false -> ThemeColors.LIGHT_FALLBACK_LINK_COLOR.toHexString()
        }
    /**
     * Each brightness flag travels with its color so contrast text can be chosen without measuring
     * the color.
     */
    @SerializedName("is_header_bright") val isHeaderBright =
        when (isDarkMode) {
            true -> ThemeColors.IS_DARK_FALLBACK_HEADER_COLOR_BRIGHT
            false -> ThemeColors.IS_LIGHT_FALLBACK_HEADER_COLOR_BRIGHT
        }
    @SerializedName("is_button_bright") val isButtonBright =
        when (isDarkMode) {
            true -> ThemeColors.IS_DARK_FALLBACK_BUTTON_COLOR_BRIGHT
            false -> ThemeColors.IS_LIGHT_FALLBACK_BUTTON_COLOR_BRIGHT
        }
    @SerializedName("is_link_bright") val isLinkBright =
        when (isDarkMode) {
            true -> ThemeColors.IS_DARK_FALLBACK_LINK_COLOR_BRIGHT
            false -> ThemeColors.IS_LIGHT_FALLBACK_LINK_COLOR_BRIGHT
        }

    /**
     * True if any color string is null, empty or whitespace only; the brightness flags are not
     * checked.
     */
    override fun isEmpty(): Boolean = StringUtils.isAnyBlank(header, button, link)
}
