/*
 * Declares the contract for a full set of named UI colors, grouped by role: backdrops and borders,
 * fills with their hover, selected and subtle states, icons and text. Separate groups cover
 * images, caution, success, warning, header-theme and button-theme surfaces. Implementations
 * supply each color as a read-only property alongside the dark-mode flag they were built for. The
 * companion holds shared numeric factors named for deriving selected, hover and subtle shades.
 */
package com.syrino.android.app.theme

import androidx.compose.ui.graphics.Color

interface SemanticColors {
  /**
   * Records whether this color set was built for dark mode, so consumers can read the mode from
   * the colors they were given.
   */
  val isDarkMode: Boolean

  val backdrop: Color
  val backdropMobilePopup: Color
  val background: Color
  val border: Color
  val borderHover: Color
  val borderActive: Color
  val borderCaution: Color
  val borderSuccess: Color
  val borderWarning: Color
  val surface: Color
  val fill: Color
  val fillSelected: Color
  val fillCaution: Color
  val fillSuccess: Color
  val fillInverted: Color
  val fillSecondary: Color
  val fillSecondaryHover: Color
  val fillHover: Color
  val fillHoverOnSelected: Color
  val fillHoverOnHoverSelected: Color
  val fillSecondarySelected: Color
  val fillSelectedOnHoverSelected: Color
  val fillCautionHover: Color
  val fillCautionSelected: Color
  val fillSuccessHover: Color
  val fillSuccessSelected: Color
  val fillOnImage: Color
  val fillOnImageHover: Color
  val fillOnImageSelected: Color
  val fillOnImageEmphasis: Color
  val fillOnImageEmphasisHover: Color
  val fillOnImageEmphasisSelected: Color
  val fillProfileOnImage: Color
  val fillCautionMuted: Color
  val fillCautionSubtle: Color
  val fillSuccessSubtle: Color

  //Toggle Button
  val fillToggleThumb: Color

  //Header Theme Fills
  val fillHeaderTheme: Color
  val fillOnHeaderTheme: Color
  val fillOnHeaderThemeHover: Color
  val fillOnHeaderThemeSelected: Color

  val fillWarning: Color
  val fillWarningHover: Color
  val fillWarningSelected: Color
  val fillWarningSubtle: Color

  val fillInviteProgress: Color

  val fillButtonTheme: Color
  val fillButtonThemeHover: Color
  val fillButtonThemeSelected: Color
  val fillButtonThemeSubtle: Color

  val icon: Color
  val iconEmphasis: Color
  val iconMuted: Color
  val iconInverted: Color
  val iconCaution: Color
  val iconSuccess: Color
  val iconOnImage: Color
  val iconOnCaution: Color
  val iconOnSuccess: Color

  val iconWarning: Color
  val iconOnWarning: Color

  //Header Theme Icon
  val iconOnHeaderTheme: Color

  val iconTheme: Color
  val iconOnButtonTheme: Color

  val textPrimary: Color
  val textSecondary: Color
  val textTertiary: Color
  val textInverted: Color
  val textCaution: Color
  val textSuccess: Color
  val textOnImage: Color
  val textOnCaution: Color
  val textOnSuccess: Color
  val textLink: Color

  val textWarning: Color
  val textOnWarning: Color

  //Header Theme Text
  val textOnHeaderTheme: Color

  val textOnButtonTheme: Color

  /**
   * These are plain vals on the companion, not const vals, so callers read them through the
   * companion instance.
   */
  companion object {
    /**
     * Selected darkening (0.25) is larger than hover darkening (0.15). A selected shade is
     * therefore named to be darker than a hover shade of the same base color.
     */
    val selectedDarkenFactor = 0.25f
    /**
     * Alpha factor of 0.25, named for the subtle fill variants.
     */
    val subtleAlpha = 0.25f
    val hoverDarkenFactor = 0.15f
  }
}
