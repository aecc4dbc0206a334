/*
 * Holds a fixed palette of Compose colors that never change with theme data or dark mode. The base
 * colors are 32-bit ARGB literals whose leading FF byte makes them fully opaque. The translucent
 * variants are derived from those bases with copy, which keeps the red, green and blue channels
 * and replaces only the alpha. Every value is built once, when the object is first accessed.
 */
package com.syrino.android.app.theme

import androidx.compose.ui.graphics.Color

/**
 * Object containing static, non-dynamic colors
 * */

object StaticColors {
    /**
     * The alpha variants below read black and white, so these two must stay declared above them,
     * because object properties initialize from top to bottom.
     */
    val black = Color(0xFF000000)
    val white = Color(0xFFFFFFFF)
    val primaryBrandColor = Color(0xFF00A78B)

    val grey0 = Color(0xFF121218)
    val grey1 = Color(0xFF141921)
    val grey2 = Color(0xFF2C333D)
    val grey3 = Color(0xFF4D5461)
    val grey4 = Color(0xFF6F7682)
    val grey5 = Color(0xFFABB0B9)
    val grey6 = Color(0xFFC6CBD3)
    val grey7 = Color(0xFFE5E8EE)
    val grey8 = Color(0xFFF4F6FA)
    val grey25 = Color(0xFFFEFEFE)
    val grey50 = Color(0xFFFAFAFA)
    val grey100 = Color(0xFFF5F5F5)
    val grey200 = Color(0xFFE5E5E5)
    val grey300 = Color(0xFFD4D4D4)
    val grey400 = Color(0xFFA3A3A3)
    val grey500 = Color(0xFF737373)
    val grey600 = Color(0xFF525252)
    val grey700 = Color(0xFF404040)
    val grey800 = Color(0xFF262626)
    val grey900 = Color(0xFF171717)
    val grey950 = Color(0xFF0A0A0A)

    /**
     * The Alpha suffix is a percentage of opacity. For example, blackAlpha80 keeps black's zero
     * RGB channels and sets alpha to 0.8f, about 204 of 255 as a byte, while blackAlpha0 is fully
     * transparent.
     */
    val blackAlpha80 = black.copy(alpha = 0.8f)
    val blackAlpha70 = black.copy(alpha = 0.7f)
    val blackAlpha60 = black.copy(alpha = 0.6f)
    val blackAlpha50 = black.copy(alpha = 0.5f)
    val blackAlpha40 = black.copy(alpha = 0.4f)
    val blackAlpha30 = black.copy(alpha = 0.3f)
    val blackAlpha25 = black.copy(alpha = 0.25f)
    val blackAlpha20 = black.copy(alpha = 0.2f)
    val blackAlpha15 = black.copy(alpha = 0.15f)
    val blackAlpha10 = black.copy(alpha = 0.1f)
    val blackAlpha5 = black.copy(alpha = 0.05f)
    val blackAlpha0 = black.copy(alpha = 0f)

    val whiteAlpha80 = white.copy(alpha = 0.8f)
    val whiteAlpha60 = white.copy(alpha = 0.6f)
    val whiteAlpha50 = white.copy(alpha = 0.5f)
    val whiteAlpha40 = white.copy(alpha = 0.4f)
    val whiteAlpha30 = white.copy(alpha = 0.3f)
    val whiteAlpha20 = white.copy(alpha = 0.2f)
    val whiteAlpha15 = white.copy(alpha = 0.15f)
    val whiteAlpha10 = white.copy(alpha = 0.1f)

    /**
     * These are derived from grey1, grey2 and grey8 above, so they must stay after those
     * declarations; grey2Alpha90, for example, is grey2 at 0.9f opacity.
     */
    val grey1Alpha60 = grey1.copy(alpha = 0.6f)
    val grey1Alpha80 = grey1.copy(alpha = 0.8f)
    val grey2Alpha60 = grey2.copy(alpha = 0.6f)
    val grey2Alpha90 = grey2.copy(alpha = 0.9f)
    val grey8Alpha90 = grey8.copy(alpha = 0.9f)

    /**
     * These numbered colors are opaque standalone values, and no other value in this object is
     * derived from them.
     */
    val color5 = Color(0xFF2DD887)
    val color7 = Color(0xFF33D3A2)
    val color12 = Color(0xFFE7B556)
    val color17 = Color(0xFFFA5B58)

    val green25 = Color(0xFFF6FEF9)
    val green50 = Color(0xFFECFDF3)
    val green100 = Color(0xFFDCFAE6)
    val green200 = Color(0xFFABEFC6)
    val green300 = Color(0xFF75E0A7)
    val green400 = Color(0xFF47CD89)
    val green500 = Color(0xFF17B26A)
    val green600 = Color(0xFF079455)
    val green700 = Color(0xFF067647)
    val green800 = Color(0xFF085D3A)
    val green900 = Color(0xFF074D31)
    val green950 = Color(0xFF053321)

    val red25 = Color(0xFFFFFBFA)
    val red50 = Color(0xFFFEF3F2)
    val red100 = Color(0xFFFEE4E2)
    val red200 = Color(0xFFFECDCA)
    val red300 = Color(0xFFFDA29B)
    val red400 = Color(0xFFF97066)
    val red500 = Color(0xFFF04438)
    val red600 = Color(0xFFD92D20)
    val red700 = Color(0xFFB42318)
    val red800 = Color(0xFF912018)
    val red900 = Color(0xFF7A271A)
    val red950 = Color(0xFF55160C)

    val orange25 = Color(0xFFFFFCF5)
    val orange50 = Color(0xFFFFFAEB)
    val orange100 = Color(0xFFFEF0C7)
    val orange200 = Color(0xFFFEDF89)
    val orange300 = Color(0xFFFEC84B)
    val orange400 = Color(0xFFFDB022)
    val orange500 = Color(0xFFF79009)
    val orange600 = Color(0xFFDC6803)
    val orange700 = Color(0xFFB54708)
    val orange800 = Color(0xFF93370D)
    val orange900 = Color(0xFF7A2E0E)
    val orange950 = Color(0xFF4E1D09)
}
