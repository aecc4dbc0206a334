/*
 * Names each legacy button look as an enum constant and derives its attributes through six
 * companion lookups: background colour, bottom margin, stroke colour, text appearance, text colour
 * and all-caps. Each lookup is a when over every constant with no else branch, so a new constant
 * must be added to all six before the code compiles. Colours come from three sources: the current
 * or intermediate Network theme, the ThemeData passed in, or fixed MNColor values. The lookups
 * share no state beyond the two private constants and can be called in any order.
 */
package com.syrino.android.data.constants

import androidx.annotation.DimenRes
import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.theme.data.ThemeData

/**
 * The lookups treat each constant on its own, whatever its blank-line grouping. For example,
 * FILL_SPACE and FILL_SPACE_NO_MARGINS share a background but differ in margin and text
 * appearance.
 */
enum class LegacyButtonStyle {
    PRIMARY,
    SECONDARY,
    TERTIARY,

    WARNING,
    CAUTION,

    FILL_NETWORK,
    FILL_NETWORK_NO_MARGINS,
    FILL_NETWORK_SMALL,
    FILL_INTERMEDIATE,
    FILL_SPACE,
    FILL_SPACE_SMALL,
    FILL_SPACE_NO_MARGINS,
    FILL_GREY_4,
    FILL_GREY_5,
    FILL_GREY_8,
    FILL_G8_G5,

    TRANSPARENT_GREY_5,

    OUTLINE_G4,
    OUTLINE_G5,
    OUTLINE_G5_TEXT_G3,
    OUTLINE_G6_FILL,

    TEXT_SPACE,

    NAVIGATION,
    NAVIGATION_BOLD,

    ACTION_SINGLE_PRIMARY,
    ACTION_SINGLE_SECONDARY,

    DISABLED,

    SEE_MORE,

    PROFILE_PROMPT_SECONDARY,

    PARTICIPANT_BUTTON,
    LIVE_BUTTON;

    companion object {
        /**
         * getBgColor and getStrokeColor return this colour rather than null for styles without a
         * fill or border colour of their own, so neither result is nullable.
         */
        private val NO_COLOR = MNColor.black_alpha0

        /**
         * The mn_size_10 resource. It is one of only two margins getBottomMarginRes returns; the
         * other is mn_size_4.
         */
        @DimenRes
        private val MARGIN_10 = R.dimen.mn_size_10

        /**
         * The FILL_NETWORK variants call Network.current() each time and FILL_INTERMEDIATE calls
         * Network.intermediate(true), so these colours are looked up on every call rather than
         * kept here. The FILL_SPACE variants, LIVE_BUTTON and PRIMARY read themeData.buttonColor.
         */
        fun getBgColor(style: LegacyButtonStyle, themeData: ThemeData): MNColor {
            return when (style) {
                FILL_NETWORK,
                FILL_NETWORK_SMALL,
                FILL_NETWORK_NO_MARGINS -> Network.current().theme.buttonColor
                FILL_INTERMEDIATE -> Network.intermediate(true).theme.buttonColor
                FILL_SPACE,
                FILL_SPACE_SMALL -> themeData.buttonColor
                FILL_SPACE_NO_MARGINS -> themeData.buttonColor
                // All four grey fills share MNColor.fillColor. Among the grey styles only
                // getTextColor gives different results, and FILL_GREY_4 and FILL_GREY_5 match in
                // all six lookups.
                FILL_GREY_4 -> MNColor.fillColor
                FILL_GREY_5 -> MNColor.fillColor
                FILL_GREY_8 -> MNColor.fillColor
                FILL_G8_G5 -> MNColor.fillColor

                TRANSPARENT_GREY_5 -> NO_COLOR

                OUTLINE_G4 -> NO_COLOR
                OUTLINE_G5 -> NO_COLOR
                OUTLINE_G5_TEXT_G3 -> NO_COLOR
                // OUTLINE_G6_FILL is the only outline style with a fill. The other three return
                // NO_COLOR here and get their edge only from getStrokeColor.
                OUTLINE_G6_FILL -> MNColor.fillColor

                TEXT_SPACE -> NO_COLOR

                NAVIGATION -> NO_COLOR
                NAVIGATION_BOLD -> NO_COLOR

                ACTION_SINGLE_PRIMARY -> NO_COLOR
                ACTION_SINGLE_SECONDARY -> NO_COLOR

                DISABLED -> NO_COLOR

                SEE_MORE -> MNColor.fillColor

                PROFILE_PROMPT_SECONDARY -> NO_COLOR

                PARTICIPANT_BUTTON -> NO_COLOR
                LIVE_BUTTON -> themeData.buttonColor

                PRIMARY -> themeData.buttonColor
                SECONDARY -> MNColor.fillSecondaryColor
                TERTIARY -> NO_COLOR

                WARNING -> MNColor.fillWarningColor
                CAUTION -> MNColor.fillCautionColor
            }
        }

        /**
         * Returns a dimen resource id, or null when the style provides none, so callers must check
         * for null before resolving it. Five styles get MARGIN_10: FILL_NETWORK,
         * FILL_INTERMEDIATE, FILL_SPACE, FILL_SPACE_SMALL and OUTLINE_G6_FILL. The two NAVIGATION
         * styles get mn_size_4. The SMALL and NO_MARGINS network and space variants return null.
         */
        @DimenRes
        fun getBottomMarginRes(style: LegacyButtonStyle): Int? {
            return when (style) {
                FILL_NETWORK -> MARGIN_10
                FILL_NETWORK_SMALL -> null
                FILL_NETWORK_NO_MARGINS -> null
                FILL_INTERMEDIATE -> MARGIN_10
                FILL_SPACE,
                FILL_SPACE_SMALL -> MARGIN_10
                FILL_SPACE_NO_MARGINS -> null
                FILL_GREY_4 -> null
                FILL_GREY_5 -> null
                FILL_GREY_8 -> null
                FILL_G8_G5 -> null

                TRANSPARENT_GREY_5 -> null

                OUTLINE_G4 -> null
                OUTLINE_G5 -> null
                OUTLINE_G5_TEXT_G3 -> null
                OUTLINE_G6_FILL -> MARGIN_10

                TEXT_SPACE -> null

                NAVIGATION -> R.dimen.mn_size_4
                NAVIGATION_BOLD -> R.dimen.mn_size_4

                ACTION_SINGLE_PRIMARY -> null
                ACTION_SINGLE_SECONDARY -> null

                DISABLED -> null

                SEE_MORE -> null

                PROFILE_PROMPT_SECONDARY -> null

                PARTICIPANT_BUTTON -> null
                LIVE_BUTTON -> null

                PRIMARY -> null
                SECONDARY -> null
                TERTIARY -> null

                WARNING -> null
                CAUTION -> null
            }
        }

        /**
         * Only the four OUTLINE styles return MNColor.borderColor; every other style returns
         * NO_COLOR. OUTLINE_G6_FILL is the only style with both a fill from getBgColor and a
         * stroke.
         */
        fun getStrokeColor(style: LegacyButtonStyle, themeData: ThemeData): MNColor {
            return when (style) {
                FILL_NETWORK -> NO_COLOR
                FILL_NETWORK_SMALL -> NO_COLOR
                FILL_NETWORK_NO_MARGINS -> NO_COLOR
                FILL_INTERMEDIATE -> NO_COLOR
                FILL_SPACE,
                FILL_SPACE_SMALL -> NO_COLOR
                FILL_SPACE_NO_MARGINS -> NO_COLOR
                FILL_GREY_4 -> NO_COLOR
                FILL_GREY_5 -> NO_COLOR
                FILL_GREY_8 -> NO_COLOR
                FILL_G8_G5 -> NO_COLOR

                TRANSPARENT_GREY_5 -> NO_COLOR

                OUTLINE_G4 -> MNColor.borderColor
                OUTLINE_G5 -> MNColor.borderColor
                OUTLINE_G5_TEXT_G3 -> MNColor.borderColor
                OUTLINE_G6_FILL -> MNColor.borderColor

                TEXT_SPACE -> NO_COLOR

                NAVIGATION -> NO_COLOR
                NAVIGATION_BOLD -> NO_COLOR

                ACTION_SINGLE_PRIMARY -> NO_COLOR
                ACTION_SINGLE_SECONDARY -> NO_COLOR

                DISABLED -> NO_COLOR

                SEE_MORE -> NO_COLOR

                PROFILE_PROMPT_SECONDARY -> NO_COLOR

                PARTICIPANT_BUTTON -> NO_COLOR
                LIVE_BUTTON -> NO_COLOR

                PRIMARY -> NO_COLOR
                SECONDARY -> NO_COLOR
                TERTIARY -> NO_COLOR

                WARNING -> NO_COLOR
                CAUTION -> NO_COLOR
            }
        }

        /**
         * Returns a style resource id, not a colour. Most styles get textRegularBold. The
         * exceptions are textSecondaryBold for FILL_NETWORK_SMALL, FILL_SPACE_SMALL and
         * FILL_SPACE_NO_MARGINS, textMedium and textMediumBold for the two NAVIGATION styles,
         * textSmallBold for both ACTION_SINGLE styles, textSmall for SEE_MORE and textSecondary
         * for PROFILE_PROMPT_SECONDARY. The NO_MARGINS variants differ here:
         * FILL_NETWORK_NO_MARGINS stays regular while FILL_SPACE_NO_MARGINS is secondary.
         */
        @StyleRes
        fun getTextAppearance(style: LegacyButtonStyle): Int {
            return when (style) {
                FILL_NETWORK -> R.style.textRegularBold
                FILL_NETWORK_SMALL -> R.style.textSecondaryBold
                FILL_NETWORK_NO_MARGINS -> R.style.textRegularBold
                FILL_INTERMEDIATE -> R.style.textRegularBold
                FILL_SPACE -> R.style.textRegularBold
                FILL_SPACE_SMALL -> R.style.textSecondaryBold
                FILL_SPACE_NO_MARGINS -> R.style.textSecondaryBold
                FILL_GREY_4 -> R.style.textRegularBold
                FILL_GREY_5 -> R.style.textRegularBold
                FILL_GREY_8 -> R.style.textRegularBold
                FILL_G8_G5 -> R.style.textRegularBold

                TRANSPARENT_GREY_5 -> R.style.textRegularBold

                OUTLINE_G4 -> R.style.textRegularBold
                OUTLINE_G5 -> R.style.textRegularBold
                OUTLINE_G5_TEXT_G3 -> R.style.textRegularBold
                OUTLINE_G6_FILL -> R.style.textRegularBold

                TEXT_SPACE -> R.style.textRegularBold

                NAVIGATION -> R.style.textMedium
                NAVIGATION_BOLD -> R.style.textMediumBold

                ACTION_SINGLE_PRIMARY -> R.style.textSmallBold
                ACTION_SINGLE_SECONDARY -> R.style.textSmallBold

                DISABLED -> R.style.textRegularBold

                SEE_MORE -> R.style.textSmall

                PROFILE_PROMPT_SECONDARY -> R.style.textSecondary

                PARTICIPANT_BUTTON -> R.style.textRegularBold
                LIVE_BUTTON -> R.style.textRegularBold

                PRIMARY -> R.style.textRegularBold
                SECONDARY -> R.style.textRegularBold
                TERTIARY -> R.style.textRegularBold
                WARNING -> R.style.textRegularBold
                CAUTION -> R.style.textRegularBold
            }
        }

        /**
         * Follows getBgColor's sources. Where the fill is a network theme's or themeData's
         * buttonColor, the text takes textOnButtonColor from that same source. For example,
         * FILL_INTERMEDIATE takes both from Network.intermediate(true).theme, and PRIMARY and
         * LIVE_BUTTON take both from themeData.
         */
        fun getTextColor(style: LegacyButtonStyle, themeData: ThemeData): MNColor {
            return when (style) {
                FILL_NETWORK,
                FILL_NETWORK_SMALL,
                FILL_NETWORK_NO_MARGINS -> Network.current().theme.textOnButtonColor
                FILL_INTERMEDIATE -> Network.intermediate(true).theme.textOnButtonColor
                FILL_SPACE,
                FILL_SPACE_SMALL -> themeData.textOnButtonColor
                FILL_SPACE_NO_MARGINS -> themeData.textOnButtonColor
                FILL_GREY_4 -> MNColor.textPrimaryColor
                FILL_GREY_5 -> MNColor.textPrimaryColor
                FILL_GREY_8 -> MNColor.textSecondaryColor
                FILL_G8_G5 -> MNColor.textTertiaryColor

                TRANSPARENT_GREY_5 -> MNColor.textPrimaryColor

                OUTLINE_G4 -> MNColor.textSecondaryColor
                OUTLINE_G5 -> MNColor.textTertiaryColor
                OUTLINE_G5_TEXT_G3 -> MNColor.textSecondaryColor
                OUTLINE_G6_FILL -> MNColor.textTertiaryColor

                // TEXT_SPACE has no fill, so its text uses themeData.buttonColor, the colour the
                // space fills use as a background.
                TEXT_SPACE -> themeData.buttonColor

                NAVIGATION -> MNColor.textPrimaryColor
                // The only branch that builds its colour from a colour resource through
                // MNColor.fromColorRes instead of a named MNColor value.
                NAVIGATION_BOLD -> MNColor.fromColorRes(R.color.white)

                ACTION_SINGLE_PRIMARY -> MNColor.textPrimaryColor
                ACTION_SINGLE_SECONDARY -> MNColor.textSecondaryColor

                DISABLED -> MNColor.textTertiaryColor

                SEE_MORE -> MNColor.textTertiaryColor

                PROFILE_PROMPT_SECONDARY -> MNColor.textPrimaryColor

                PARTICIPANT_BUTTON -> MNColor.textPrimaryColor
                LIVE_BUTTON -> themeData.textOnButtonColor

                PRIMARY -> themeData.textOnButtonColor
                SECONDARY -> MNColor.textPrimaryColor
                TERTIARY -> MNColor.textSecondaryColor
                // Pairs with getBgColor, where WARNING and CAUTION fill with fillWarningColor and
                // fillCautionColor, so the text uses the matching on-colour.
                WARNING -> MNColor.textOnWarningColor
                CAUTION -> MNColor.textOnCautionColor
            }
        }

        /**
         * Exactly three styles return true: ACTION_SINGLE_PRIMARY, ACTION_SINGLE_SECONDARY and
         * SEE_MORE. Every constant is listed with no else, so a new style must state its caps
         * choice here.
         */
        fun isTextAllCaps(style: LegacyButtonStyle): Boolean {
            return when (style) {
                FILL_NETWORK -> false
                FILL_NETWORK_SMALL -> false
                FILL_NETWORK_NO_MARGINS -> false
                FILL_INTERMEDIATE -> false
                FILL_SPACE -> false
                FILL_SPACE_SMALL -> false
                FILL_SPACE_NO_MARGINS -> false
                FILL_GREY_4 -> false
                FILL_GREY_5 -> false
                FILL_GREY_8 -> false
                FILL_G8_G5 -> false

                TRANSPARENT_GREY_5 -> false

                OUTLINE_G4 -> false
                OUTLINE_G5 -> false
                OUTLINE_G5_TEXT_G3 -> false
                OUTLINE_G6_FILL -> false

                TEXT_SPACE -> false

                NAVIGATION -> false
                NAVIGATION_BOLD -> false

                ACTION_SINGLE_PRIMARY -> true
                ACTION_SINGLE_SECONDARY -> true

                DISABLED -> false

                SEE_MORE -> true

                PROFILE_PROMPT_SECONDARY -> false

                PARTICIPANT_BUTTON -> false
                LIVE_BUTTON -> false

                PRIMARY -> false
                SECONDARY -> false
                TERTIARY -> false
                WARNING -> false
                CAUTION -> false
            }
        }
    }
}
