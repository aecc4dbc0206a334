/*
 * Builds the colors of one mode from a network's ThemeData and publishes them to composables.
 * SemanticPalette works out each token once; getMNColors passes it to MNColors, which copies the
 * tokens into its own fields, and to ThemeColorsImpl for the theme half. The result reaches
 * screens through LocalMNColors and is read back as MNTheme.colors. That local is static, so any
 * new value provided for it recomposes the whole subtree under the provider, not just the readers.
 * Fixed tokens pick between a light and a dark StaticColors shade, theme tokens come from the
 * header, button and link colors, and hover and selected shades are darkened copies of a base. Two
 * previews draw labelled swatches of the greys and of the current semantic tokens.
 */
package com.syrino.android.app.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.features.theme.models.ColorWithBrightness

/**
 * The colors a composable reads through MNTheme.colors: every semantic token of one mode (light or
 * dark), and the network's header, button and link colors as [theme]. Built by [getMNColors].
 * The getters that lowered Java code reads keep the names it calls.
 */
@Immutable
class MNColors(palette: SemanticColors, val theme: ThemeColors) {
    /**
     * Tells callers which mode the set was built for. Each token below is read from the palette
     * once, at construction, so the set does not change afterwards.
     */
    val isDarkMode: Boolean = palette.isDarkMode

    val backdrop: Color = palette.backdrop
    val backdropMobilePopup: Color = palette.backdropMobilePopup
    val background: Color = palette.background
    val border: Color = palette.border
    val borderHover: Color = palette.borderHover
    val borderActive: Color = palette.borderActive
    val borderCaution: Color = palette.borderCaution
    val borderSuccess: Color = palette.borderSuccess
    val borderWarning: Color = palette.borderWarning
    /**
     * A JvmName fixes the JVM method name of its getter, so editing or removing one changes what
     * Java callers resolve. Kotlin callers keep using the property name.
     */
    @get:JvmName("getSurface_0d7_KjU") val surface: Color = palette.surface
    @get:JvmName("getFill_0d7_KjU") val fill: Color = palette.fill
    @get:JvmName("getFillSelected_0d7_KjU") val fillSelected: Color = palette.fillSelected
    val fillCaution: Color = palette.fillCaution
    val fillSuccess: Color = palette.fillSuccess
    val fillInverted: Color = palette.fillInverted
    val fillSecondary: Color = palette.fillSecondary
    val fillSecondaryHover: Color = palette.fillSecondaryHover
    val fillHover: Color = palette.fillHover
    val fillHoverOnSelected: Color = palette.fillHoverOnSelected
    val fillHoverOnHoverSelected: Color = palette.fillHoverOnHoverSelected
    val fillSecondarySelected: Color = palette.fillSecondarySelected
    val fillSelectedOnHoverSelected: Color = palette.fillSelectedOnHoverSelected
    val fillCautionHover: Color = palette.fillCautionHover
    val fillCautionSelected: Color = palette.fillCautionSelected
    val fillSuccessHover: Color = palette.fillSuccessHover
    val fillSuccessSelected: Color = palette.fillSuccessSelected
    val fillOnImage: Color = palette.fillOnImage
    val fillOnImageHover: Color = palette.fillOnImageHover
    val fillOnImageSelected: Color = palette.fillOnImageSelected
    val fillOnImageEmphasis: Color = palette.fillOnImageEmphasis
    val fillOnImageEmphasisHover: Color = palette.fillOnImageEmphasisHover
    val fillOnImageEmphasisSelected: Color = palette.fillOnImageEmphasisSelected
    val fillProfileOnImage: Color = palette.fillProfileOnImage
    val fillCautionMuted: Color = palette.fillCautionMuted
    val fillCautionSubtle: Color = palette.fillCautionSubtle
    val fillSuccessSubtle: Color = palette.fillSuccessSubtle
    val fillToggleThumb: Color = palette.fillToggleThumb
    @get:JvmName("getFillHeaderTheme_0d7_KjU") val fillHeaderTheme: Color = palette.fillHeaderTheme
    val fillOnHeaderTheme: Color = palette.fillOnHeaderTheme
    val fillOnHeaderThemeHover: Color = palette.fillOnHeaderThemeHover
    val fillOnHeaderThemeSelected: Color = palette.fillOnHeaderThemeSelected
    val fillWarning: Color = palette.fillWarning
    val fillWarningHover: Color = palette.fillWarningHover
    val fillWarningSelected: Color = palette.fillWarningSelected
    val fillWarningSubtle: Color = palette.fillWarningSubtle
    val fillInviteProgress: Color = palette.fillInviteProgress
    val fillButtonTheme: Color = palette.fillButtonTheme
    val fillButtonThemeHover: Color = palette.fillButtonThemeHover
    val fillButtonThemeSelected: Color = palette.fillButtonThemeSelected
    val fillButtonThemeSubtle: Color = palette.fillButtonThemeSubtle
    val icon: Color = palette.icon
    @get:JvmName("getIconEmphasis_0d7_KjU") val iconEmphasis: Color = palette.iconEmphasis
    val iconMuted: Color = palette.iconMuted
    val iconInverted: Color = palette.iconInverted
    val iconCaution: Color = palette.iconCaution
    val iconSuccess: Color = palette.iconSuccess
    val iconOnImage: Color = palette.iconOnImage
    val iconOnCaution: Color = palette.iconOnCaution
    val iconOnSuccess: Color = palette.iconOnSuccess
    val iconWarning: Color = palette.iconWarning
    val iconOnWarning: Color = palette.iconOnWarning
    val iconOnHeaderTheme: Color = palette.iconOnHeaderTheme
    val iconTheme: Color = palette.iconTheme
    val iconOnButtonTheme: Color = palette.iconOnButtonTheme
    val textPrimary: Color = palette.textPrimary
    val textSecondary: Color = palette.textSecondary
    val textTertiary: Color = palette.textTertiary
    val textInverted: Color = palette.textInverted
    val textCaution: Color = palette.textCaution
    val textSuccess: Color = palette.textSuccess
    val textOnImage: Color = palette.textOnImage
    val textOnCaution: Color = palette.textOnCaution
    val textOnSuccess: Color = palette.textOnSuccess
    val textLink: Color = palette.textLink
    val textWarning: Color = palette.textWarning
    val textOnWarning: Color = palette.textOnWarning
    val textOnHeaderTheme: Color = palette.textOnHeaderTheme
    val textOnButtonTheme: Color = palette.textOnButtonTheme
}

/**
 * The semantic tokens of one mode. Fixed tokens come from [StaticColors]; header, button and link
 * tokens from the network's [ThemeData]; hover and selected shades darken their base by
 * [SemanticColors.hoverDarkenFactor] and [SemanticColors.selectedDarkenFactor].
 */
private class SemanticPalette(
    override val isDarkMode: Boolean,
    themeData: ThemeData,
) : SemanticColors {
    /**
     * These three must stay above every token. Initializers run top to bottom, and a token that
     * reads header, button or link before they are set would find a null field and fail.
     */
    private val header = themeData.getHeaderColorWithBrightness(isDarkMode)
    private val button = themeData.getButtonColorWithBrightness(isDarkMode)
    private val link = themeData.getLinkColorWithBrightness(isDarkMode)

    /**
     * The light shade comes first: pick(StaticColors.grey50, StaticColors.grey950) yields grey950
     * when isDarkMode is true and grey50 otherwise.
     */
    private fun pick(light: Color, dark: Color): Color = if (isDarkMode) dark else light

    /**
     * Hover darkens by hoverDarkenFactor and selected by selectedDarkenFactor, so how far apart
     * the two shades sit depends only on those two values.
     */
    private fun hover(color: Color): Color = darken(color, SemanticColors.hoverDarkenFactor)

    private fun selected(color: Color): Color = darken(color, SemanticColors.selectedDarkenFactor)

    /**
     * lerp blends every channel toward opaque black, alpha included; copy puts the original alpha
     * back so only the color channels change. With factor f, a fill at alpha 0.5 would come out at
     * 0.5 + 0.5f without the copy and stays at 0.5 with it.
     */
    private fun darken(color: Color, factor: Float): Color =
        lerp(color, Color.Black, factor).copy(alpha = color.alpha)

    // Content on a bright theme color is 80% black, on any other color white.
    private fun ColorWithBrightness.contrast(): Color =
        if (isBright()) StaticColors.blackAlpha80 else StaticColors.white

    /**
     * Tokens built with pick take a fixed shade per mode and read nothing from the theme, so for
     * the same isDarkMode they match across networks.
     */
    override val backdrop: Color = pick(StaticColors.blackAlpha60, StaticColors.blackAlpha70)
    override val backdropMobilePopup: Color = pick(StaticColors.blackAlpha40, StaticColors.blackAlpha60)
    override val background: Color = pick(StaticColors.grey50, StaticColors.grey950)
    override val border: Color = pick(StaticColors.grey200, StaticColors.grey800)
    override val borderHover: Color = pick(StaticColors.grey300, StaticColors.grey700)
    /**
     * borderActive, iconTheme and textLink all take the link color, so a change to the theme's
     * link color moves all three together.
     */
    override val borderActive: Color = link.color
    override val borderCaution: Color = pick(StaticColors.red500, StaticColors.red400)
    override val borderSuccess: Color = pick(StaticColors.green500, StaticColors.green400)
    override val borderWarning: Color = pick(StaticColors.orange500, StaticColors.orange400)
    override val surface: Color = pick(StaticColors.white, StaticColors.grey900)
    override val fill: Color = pick(StaticColors.grey100, StaticColors.grey800)
    override val fillSelected: Color = pick(StaticColors.grey200, StaticColors.grey700)
    override val fillCaution: Color = pick(StaticColors.red600, StaticColors.red500)
    override val fillSuccess: Color = pick(StaticColors.green600, StaticColors.green500)
    override val fillInverted: Color = pick(StaticColors.grey900, StaticColors.grey50)
    override val fillSecondary: Color = pick(StaticColors.grey50, StaticColors.grey900)
    /**
     * Derived tokens must stay below their base, because hover(fillSecondary) reads the field
     * directly. A base declared later would still be unset when this line runs.
     */
    override val fillSecondaryHover: Color = hover(fillSecondary)
    override val fillHover: Color = hover(fill)
    override val fillHoverOnSelected: Color = hover(fillSelected)
    /**
     * This shade is darkened twice: hover is applied to fillHoverOnSelected, which is itself the
     * hover shade of fillSelected.
     */
    override val fillHoverOnHoverSelected: Color = hover(fillHoverOnSelected)
    override val fillSecondarySelected: Color = selected(fillSecondary)
    /**
     * Applies the selected darkening on top of one hover darkening of fillSelected.
     */
    override val fillSelectedOnHoverSelected: Color = selected(fillHoverOnSelected)
    override val fillCautionHover: Color = hover(fillCaution)
    override val fillCautionSelected: Color = selected(fillCaution)
    override val fillSuccessHover: Color = hover(fillSuccess)
    override val fillSuccessSelected: Color = selected(fillSuccess)
    /**
     * The on-image fills are the same in both modes. Their hover and selected shades step to the
     * next listed black instead of going through darken.
     */
    override val fillOnImage: Color = StaticColors.blackAlpha40
    override val fillOnImageHover: Color = StaticColors.blackAlpha50
    override val fillOnImageSelected: Color = StaticColors.blackAlpha60
    override val fillOnImageEmphasis: Color = StaticColors.blackAlpha60
    override val fillOnImageEmphasisHover: Color = StaticColors.blackAlpha70
    override val fillOnImageEmphasisSelected: Color = StaticColors.blackAlpha80
    override val fillProfileOnImage: Color = pick(StaticColors.whiteAlpha80, StaticColors.blackAlpha60)
    override val fillCautionMuted: Color = pick(StaticColors.red100, StaticColors.red900)
    override val fillCautionSubtle: Color = pick(StaticColors.red50, StaticColors.red950)
    override val fillSuccessSubtle: Color = pick(StaticColors.green50, StaticColors.green950)
    override val fillToggleThumb: Color = pick(StaticColors.white, StaticColors.grey100)
    /**
     * In dark mode the header fill is grey900 whatever the theme; only light mode shows the
     * network's header color.
     */
    override val fillHeaderTheme: Color = if (isDarkMode) StaticColors.grey900 else header.color
    override val fillOnHeaderTheme: Color = StaticColors.white
    /**
     * The on-header fills are white in both modes. Hover and selected lower the alpha to 0.9 and
     * 0.8 instead of darkening as the other hover shades do.
     */
    override val fillOnHeaderThemeHover: Color = StaticColors.white.copy(alpha = 0.9f)
    override val fillOnHeaderThemeSelected: Color = StaticColors.white.copy(alpha = 0.8f)
    override val fillWarning: Color = pick(StaticColors.orange500, StaticColors.orange400)
    override val fillWarningHover: Color = hover(fillWarning)
    override val fillWarningSelected: Color = selected(fillWarning)
    override val fillWarningSubtle: Color = pick(StaticColors.orange50, StaticColors.orange950)
    override val fillInviteProgress: Color = pick(StaticColors.green500, StaticColors.green400)
    /**
     * Unlike the header, the button fill follows the theme in both modes, taking the button color
     * the theme gives for the current mode.
     */
    override val fillButtonTheme: Color = button.color
    override val fillButtonThemeHover: Color = hover(fillButtonTheme)
    override val fillButtonThemeSelected: Color = selected(fillButtonTheme)
    /**
     * copy replaces the alpha outright, so a button color that is already translucent loses its
     * own alpha rather than having it multiplied by subtleAlpha.
     */
    override val fillButtonThemeSubtle: Color = fillButtonTheme.copy(alpha = SemanticColors.subtleAlpha)
    override val icon: Color = pick(StaticColors.grey700, StaticColors.grey200)
    override val iconEmphasis: Color = pick(StaticColors.grey900, StaticColors.white)
    override val iconMuted: Color = pick(StaticColors.grey400, StaticColors.grey500)
    override val iconInverted: Color = pick(StaticColors.white, StaticColors.grey900)
    override val iconCaution: Color = pick(StaticColors.red600, StaticColors.red400)
    override val iconSuccess: Color = pick(StaticColors.green600, StaticColors.green400)
    override val iconOnImage: Color = StaticColors.white
    override val iconOnCaution: Color = StaticColors.white
    override val iconOnSuccess: Color = StaticColors.white
    override val iconWarning: Color = pick(StaticColors.orange600, StaticColors.orange400)
    override val iconOnWarning: Color = StaticColors.white
    /**
     * The icon and text on the header share one contrast color, and so do the icon and text on the
     * button; each is judged on the theme color's own brightness.
     */
    override val iconOnHeaderTheme: Color = header.contrast()
    override val iconTheme: Color = link.color
    override val iconOnButtonTheme: Color = button.contrast()
    override val textPrimary: Color = pick(StaticColors.grey900, StaticColors.grey50)
    override val textSecondary: Color = pick(StaticColors.grey600, StaticColors.grey400)
    /**
     * textTertiary is grey500 in both modes, unlike the other text tokens.
     */
    override val textTertiary: Color = StaticColors.grey500
    override val textInverted: Color = pick(StaticColors.white, StaticColors.grey900)
    override val textCaution: Color = pick(StaticColors.red600, StaticColors.red400)
    override val textSuccess: Color = pick(StaticColors.green700, StaticColors.green400)
    override val textOnImage: Color = StaticColors.white
    override val textOnCaution: Color = StaticColors.white
    override val textOnSuccess: Color = StaticColors.white
    override val textLink: Color = link.color
    override val textWarning: Color = pick(StaticColors.orange700, StaticColors.orange400)
    override val textOnWarning: Color = StaticColors.white
    override val textOnHeaderTheme: Color = header.contrast()
    override val textOnButtonTheme: Color = button.contrast()
}

/** The light-mode colors for the given network theme. */
fun LightColorTheme(themeData: ThemeData): MNColors = getMNColors(isDarkMode = false, themeData = themeData)

/** The dark-mode colors for the given network theme. */
fun DarkColorTheme(themeData: ThemeData): MNColors = getMNColors(isDarkMode = true, themeData = themeData)

/**
 * The colors of one mode for the given network theme: the semantic palette of that mode and the
 * theme's header, button and link colors with their on-colors.
 */
fun getMNColors(isDarkMode: Boolean, themeData: ThemeData): MNColors {
    // The palette is built once per call, so two calls with the same arguments give separate but
    // equal color sets.
    val palette = SemanticPalette(isDarkMode, themeData)
    // MNColors copies the palette's tokens, and ThemeColorsImpl receives the same palette and
    // mode, so both halves of the result describe one mode of one theme.
    return MNColors(palette, ThemeColorsImpl(isDarkMode, themeData, palette))
}

/** Colors outside any MNTheme: the light colors of an empty theme. */
val LocalMNColors = staticCompositionLocalOf { LightColorTheme(ThemeData()) }

/** Ripples take the primary text color of the current colors. */
@OptIn(ExperimentalMaterialApi::class)
fun getMNRippleConfiguration(colors: MNColors): RippleConfiguration =
    RippleConfiguration(color = colors.textPrimary)

/** Preview: a swatch of each grey of [StaticColors]. */
@Composable
fun StaticColorsPreview() {
    // Names and colors are listed by hand, so a grey added to StaticColors shows here only once it
    // is added to this list. Rows keep the list order.
    ColorSwatches(
        listOf(
            "black" to StaticColors.black,
            "white" to StaticColors.white,
            "primaryBrandColor" to StaticColors.primaryBrandColor,
            "grey50" to StaticColors.grey50,
            "grey100" to StaticColors.grey100,
            "grey200" to StaticColors.grey200,
            "grey300" to StaticColors.grey300,
            "grey400" to StaticColors.grey400,
            "grey500" to StaticColors.grey500,
            "grey600" to StaticColors.grey600,
            "grey700" to StaticColors.grey700,
            "grey800" to StaticColors.grey800,
            "grey900" to StaticColors.grey900,
            "grey950" to StaticColors.grey950,
        )
    )
}

/** Preview: a swatch of the main semantic tokens of the current theme. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SemanticColorsPreview() {
    // MNTheme.colors is read inside this block, so the swatches show whatever colors are current
    // there. Outside any provider, that is the light colors of an empty theme.
    MNTheme {
        val colors = MNTheme.colors
        // Only this chosen subset of tokens is shown; a token left out of the list gets no swatch.
        ColorSwatches(
            listOf(
                "background" to colors.background,
                "surface" to colors.surface,
                "fill" to colors.fill,
                "fillSelected" to colors.fillSelected,
                "border" to colors.border,
                "icon" to colors.icon,
                "textPrimary" to colors.textPrimary,
                "textSecondary" to colors.textSecondary,
                "fillHeaderTheme" to colors.fillHeaderTheme,
                "fillButtonTheme" to colors.fillButtonTheme,
                "textLink" to colors.textLink,
            )
        )
    }
}

/**
 * Draws one row per pair in list order. An empty list draws only the padded, empty column.
 */
@Composable
private fun ColorSwatches(swatches: List<Pair<String, Color>>) {
    // Rows are 4dp apart, and the whole column sits inside 8dp of padding.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp), modifier = Modifier.padding(8.dp)) {
        swatches.forEach { (name, color) ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A 24dp square filled with the swatch color, with no border, so a color close to
                // the surface behind it may be hard to see.
                Box(Modifier.size(24.dp).background(color))
                // The label is the name exactly as given in the pair, 8dp to the right of the
                // square.
                Text(name)
            }
        }
    }
}
