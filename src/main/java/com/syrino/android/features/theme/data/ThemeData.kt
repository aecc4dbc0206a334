/*
 * Gson-backed theme model. It holds a legacy single button color string, two flags, and a light
 * and a dark ThemeColorsData, and turns these into MNColor values for the UI. Header, button and
 * link colors pair the light set with the dark set through MNColor.forLightDarkMode. The contrast
 * colors come from getColorWithBrightness and then contrastColorFor. The hover, selected and
 * subtle button shades are built from the legacy button string instead. Every getter recomputes
 * its value on each access, and nothing is cached.
 */
package com.syrino.android.features.theme.data

import androidx.annotation.ColorRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.theme.SemanticColors
import com.syrino.android.app.theme.ThemeColors
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.darkenBy
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.extensions.parseAsColorWithBrightness
import com.syrino.android.extensions.toHexString
import com.syrino.android.features.theme.constants.ThemeColorType
import com.syrino.android.features.theme.models.ColorWithBrightness
import kotlin.jvm.JvmField

/**
 * Data class for holding theme information
 */
class ThemeData : JsonData() {
    /**
     * Legacy button color. It feeds getButtonColorOrFallback, toColorString and the hover,
     * selected and subtle shades, but not buttonColor.
     */
    @SerializedName("button")
    var buttonColorString: String? = null

    @JvmField
    @SerializedName("is_button_light")
    var isButtonColorLight: Boolean = false

    @JvmField
    @SerializedName("is_header_light")
    var isHeaderColorLight: Boolean = true

    /**
     * The defaults are built with fallback values, so an instance with no JSON light_theme still
     * yields usable colors.
     */
    @SerializedName("light_theme")
    var lightTheme: ThemeColorsData = ThemeColorsData(isDarkMode = false)

    @SerializedName("dark_theme")
    var darkTheme: ThemeColorsData = ThemeColorsData(isDarkMode = true)

    /**
     * Passes the legacy fallback hex to getIfNotBlank as the alternative to a null or blank
     * buttonColorString.
     */
    fun getButtonColorOrFallback() =
        buttonColorString.getIfNotBlank(ThemeColors.LEGACY_FALLBACK_BUTTON_COLOR.toHexString())

    /**
     * Picks the mode's ThemeColorsData and parses the string for the given role with that role's
     * brightness flag. It also passes the fallback color and brightness for the same role and
     * mode. Example: HEADER in dark mode parses darkTheme.header with isHeaderBright, falling back
     * to DARK_FALLBACK_HEADER_COLOR.
     */
    private fun getColorWithBrightness(
        type: ThemeColorType,
        isDarkMode: Boolean,
    ): ColorWithBrightness {
        val theme = if (isDarkMode) darkTheme else lightTheme
        // This when has no else branch. Adding a ThemeColorType value requires a new branch here
        // and in both companion functions.
        return when (type) {
            ThemeColorType.HEADER ->
                theme.header.parseAsColorWithBrightness(
                    theme.isHeaderBright,
                    getFallbackColor(type, isDarkMode),
                    isFallbackColorBright(type, isDarkMode),
                )
            ThemeColorType.BUTTON ->
                theme.button.parseAsColorWithBrightness(
                    theme.isButtonBright,
                    getFallbackColor(type, isDarkMode),
                    isFallbackColorBright(type, isDarkMode),
                )
            ThemeColorType.LINK ->
                theme.link.parseAsColorWithBrightness(
                    theme.isLinkBright,
                    getFallbackColor(type, isDarkMode),
                    isFallbackColorBright(type, isDarkMode),
                )
        }
    }

    /**
     * Fill on Header
     */

    val headerColor: MNColor
        get() = MNColor.forLightDarkMode(
            MNColor.fromColor(getHeaderColorWithBrightness(false).color),
            MNColor.fromColor(getHeaderColorWithBrightness(true).color),
        )

    /**
     * In light mode this uses headerColor, which is itself a light/dark pair. In dark mode it is
     * always grey_900, whatever the theme's dark header is.
     */
    val fillHeaderThemeColor: MNColor
        get() = MNColor.forLightDarkMode(headerColor, MNColor.grey_900)

    /**
     * The fills on the header are fixed white resources and do not depend on the header color.
     */
    val fillOnHeaderThemeColor: MNColor
        get() = MNColor.fromColorRes(R.color.white100)

    val fillOnHeaderThemeHoverColor: MNColor
        get() = MNColor.fromColorRes(R.color.white90)

    val fillOnHeaderThemeSelectedColor: MNColor
        get() = MNColor.fromColorRes(R.color.white80)

    /**
     * The icon color is worked out per mode from that mode's header brightness, the same way as
     * textOnHeaderColor.
     */
    val iconOnHeaderThemeColor: MNColor
        get() = MNColor.forLightDarkMode(
            contrastColorFor(getHeaderColorWithBrightness(false)),
            contrastColorFor(getHeaderColorWithBrightness(true)),
        )

    val textOnHeaderColor: MNColor
        get() = MNColor.forLightDarkMode(
            contrastColorFor(getHeaderColorWithBrightness(false)),
            contrastColorFor(getHeaderColorWithBrightness(true)),
        )

    /**
     * Button
     */

    val buttonColor: MNColor
        get() = MNColor.forLightDarkMode(lightTheme.button, darkTheme.button)
    /**
     * An alias of buttonColor, so it follows the per-mode button strings rather than
     * buttonColorString.
     */
    val fillButtonThemeColor: MNColor
        get() = buttonColor

    /**
     * Darkens the legacy button color by hoverDarkenFactor. The else branch darkens the legacy
     * fallback Color directly and runs only when getButtonColorOrFallback returns a blank string.
     */
    val fillButtonThemeHoverColor: MNColor
        get() = if (getButtonColorOrFallback().isNotBlank()) {
            MNColor.fromColorStringWithDarken(getButtonColorOrFallback(), SemanticColors.hoverDarkenFactor)
        } else {
            MNColor.fromColor(
                ThemeColors.LEGACY_FALLBACK_BUTTON_COLOR.darkenBy(SemanticColors.hoverDarkenFactor).toArgb()
            )
        }

    /**
     * Same two branches as the hover shade, using selectedDarkenFactor.
     */
    val fillButtonThemeSelectedColor: MNColor
        get() = if (getButtonColorOrFallback().isNotBlank()) {
            MNColor.fromColorStringWithDarken(getButtonColorOrFallback(), SemanticColors.selectedDarkenFactor)
        } else {
            MNColor.fromColor(
                ThemeColors.LEGACY_FALLBACK_BUTTON_COLOR.darkenBy(SemanticColors.selectedDarkenFactor).toArgb()
            )
        }

    /**
     * Applies subtleAlpha instead of darkening; copy(alpha = ...) keeps the fallback's RGB and
     * replaces only its alpha.
     */
    val fillButtonThemeSubtleColor: MNColor
        get() = if (getButtonColorOrFallback().isNotBlank()) {
            MNColor.fromColorStringWithAlpha(getButtonColorOrFallback(), SemanticColors.subtleAlpha)
        } else {
            MNColor.fromColor(
                ThemeColors.LEGACY_FALLBACK_BUTTON_COLOR.copy(alpha = SemanticColors.subtleAlpha).toArgb()
            )
        }

    /**
     * Black or white per mode, from the brightness of the button color in that mode.
     */
    val iconOnButtonThemeColor: MNColor
        get() = MNColor.forLightDarkMode(
            contrastColorFor(getButtonColorWithBrightness(false)),
            contrastColorFor(getButtonColorWithBrightness(true)),
        )
    val textOnButtonColor: MNColor
        get() = MNColor.forLightDarkMode(
            contrastColorFor(getButtonColorWithBrightness(false)),
            contrastColorFor(getButtonColorWithBrightness(true)),
        )

    /**
     * Text Button
     */
    val buttonTextTransparentBackground: MNColor
        get() = MNColor.fromColorRes(if (isButtonColorLight) TRANSPARENT_LIGHT_RES else TRANSPARENT_DARK_RES)

    /**
     * Link
     */
    val linkColor: MNColor
        get() = MNColor.forLightDarkMode(lightTheme.link, darkTheme.link)
    /**
     * An alias of linkColor, so active borders follow the per-mode link strings.
     */
    val borderActiveColor: MNColor
        get() = linkColor

    /**
     * Contrast color for content drawn on the link color, worked out per mode.
     */
    val textOnLinkColor: MNColor
        get() = MNColor.forLightDarkMode(
            contrastColorFor(getLinkColorWithBrightness(false)),
            contrastColorFor(getLinkColorWithBrightness(true)),
        )

    /*****************************
     * Brightness Functionality
     ****************************/
    fun getHeaderColorWithBrightness(isDarkMode: Boolean) =
        getColorWithBrightness(ThemeColorType.HEADER, isDarkMode)

    fun getButtonColorWithBrightness(isDarkMode: Boolean) =
        getColorWithBrightness(ThemeColorType.BUTTON, isDarkMode)

    fun getLinkColorWithBrightness(isDarkMode: Boolean) =
        getColorWithBrightness(ThemeColorType.LINK, isDarkMode)

    /**
     * True if either mode's color set has a blank header, button or link string.
     */
    override fun isEmpty(): Boolean = lightTheme.isEmpty || darkTheme.isEmpty

    /**
     * Returns the legacy button color or its fallback, never the per-mode colors.
     */
    fun toColorString(): String = getButtonColorOrFallback()

    companion object {
        // Gives the same fallback colors that ThemeColorsData uses for its defaults, chosen by
        // role and mode.
        private fun getFallbackColor(
            type: ThemeColorType,
            isDarkMode: Boolean,
        ): Color {
            return when (type) {
                ThemeColorType.HEADER -> when (isDarkMode) {
                    true -> ThemeColors.DARK_FALLBACK_HEADER_COLOR
                    false -> ThemeColors.LIGHT_FALLBACK_HEADER_COLOR
                }
                ThemeColorType.BUTTON -> when (isDarkMode) {
                    true -> ThemeColors.DARK_FALLBACK_BUTTON_COLOR
                    false -> ThemeColors.LIGHT_FALLBACK_BUTTON_COLOR
                }
                ThemeColorType.LINK -> when (isDarkMode) {
                    true -> ThemeColors.DARK_FALLBACK_LINK_COLOR
                    false -> ThemeColors.LIGHT_FALLBACK_LINK_COLOR
                }
            }
        }

        // The brightness flags that match getFallbackColor, so a fallback color always comes with
        // its own brightness.
        private fun isFallbackColorBright(
            type: ThemeColorType,
            isDarkMode: Boolean,
        ): Boolean {
            return when (type) {
                ThemeColorType.HEADER -> when (isDarkMode) {
                    true -> ThemeColors.IS_DARK_FALLBACK_HEADER_COLOR_BRIGHT
                    false -> ThemeColors.IS_LIGHT_FALLBACK_HEADER_COLOR_BRIGHT
                }
                ThemeColorType.BUTTON -> when (isDarkMode) {
                    true -> ThemeColors.IS_DARK_FALLBACK_BUTTON_COLOR_BRIGHT
                    false -> ThemeColors.IS_LIGHT_FALLBACK_BUTTON_COLOR_BRIGHT
                }
                ThemeColorType.LINK -> when (isDarkMode) {
                    true -> ThemeColors.IS_DARK_FALLBACK_LINK_COLOR_BRIGHT
                    false -> ThemeColors.IS_LIGHT_FALLBACK_LINK_COLOR_BRIGHT
                }
            }
        }

        // Used when isButtonColorLight is true (a light button gets black12); otherwise white12 is
        // used.
        @ColorRes
        private val TRANSPARENT_LIGHT_RES = R.color.black12

        @ColorRes
        private val TRANSPARENT_DARK_RES = R.color.white12

        // A bright color gets black_alpha80 for content drawn on it; any other color gets white.
        fun contrastColorFor(colorWithBrightness: ColorWithBrightness) =
            if (colorWithBrightness.isBright()) MNColor.black_alpha80 else MNColor.white
    }
}
