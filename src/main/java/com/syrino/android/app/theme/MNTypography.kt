/*
 * Defines the text styles of the design system and the font family they render with. The
 * composition local hands out a default MNTypography wherever no theme has provided one. Each bold
 * or heavier variant is a default parameter computed from an earlier parameter of the same
 * constructor. Passing a custom base style, such as labelLarge, therefore also changes the
 * defaults of its variants unless those are passed too. Most variants replace only the font weight
 * and keep the base size and line height. bodyInput is the exception: it keeps body's 17 sp size
 * but sets Medium weight and drops the line height from 25 sp to 22 sp. A helper maps a FontWeight
 * back to the name of the FontWeights entry with an equal weight, falling back to "Unknown" when
 * none matches.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.syrino.android.R
import com.syrino.android.data.constants.FontWeights

/**
 * Because this is a static local, changing the provided value recomposes everything below the
 * provider. The default is a plain MNTypography() with every style at its constructor default.
 */
val LocalMNTypography = staticCompositionLocalOf { MNTypography() }

/**
 * Binds six weights to their own font resources: Light, Normal, Medium, Bold, ExtraBold and Black.
 * A style asking for a weight outside these six, such as SemiBold, is resolved by Compose's font
 * matching to one of the listed fonts. No dedicated file exists for that weight.
 */
val fontFamily = FontFamily(
  Font(R.font.roboto_light, FontWeight.Light),
  Font(R.font.roboto_regular, FontWeight.Normal),
  Font(R.font.roboto_medium, FontWeight.Medium),
  Font(R.font.roboto_bold, FontWeight.Bold),
  Font(R.font.roboto_extrabold, FontWeight.ExtraBold),
  Font(R.font.roboto_black, FontWeight.Black),
)

// Name of the matching FontWeights entry, or "Unknown" if none matches
private fun FontWeight.displayName(): String =
  FontWeights.entries.firstOrNull { it.fontWeight == this }?.name ?: "Unknown"

/**
 * Typography scale of the design system: display and headings, labels and body text.
 *
 * Bold and extra-bold variants default to copies of their base style with only the font weight
 * changed.
 */
data class MNTypography(
    val display: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Black,
        fontSize = 26.sp,
        lineHeight = 34.sp,
    ),
    val heading1: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Black,
        fontSize = 24.sp,
        lineHeight = 32.sp,
    ),
    val heading2: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Black,
        fontSize = 22.sp,
        lineHeight = 29.sp,
    ),
    val heading3: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.ExtraBold,
        fontSize = 20.sp,
        lineHeight = 26.sp,
    ),
    val heading3Contrast: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Light,
        fontSize = 20.sp,
        lineHeight = 26.sp,
    ),
    val heading4: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.ExtraBold,
        fontSize = 18.sp,
        lineHeight = 24.sp,
    ),
    val heading5: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.ExtraBold,
        fontSize = 16.sp,
        lineHeight = 21.sp,
    ),
    val heading5Contrast: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Light,
        fontSize = 16.sp,
        lineHeight = 21.sp,
    ),
    val titleMedium: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        lineHeight = 21.sp,
    ),
    val labelLarge: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 16.sp,
        lineHeight = 20.sp,
    ),
    val labelLargeBold: MNTextStyle = labelLarge.copy(
        style = labelLarge.style.copy(fontWeight = FontWeight.Bold)
    ),
    val labelLargeExtraBold: MNTextStyle = labelLarge.copy(
        style = labelLarge.style.copy(fontWeight = FontWeight.Black)
    ),
    val labelMedium: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 14.sp,
        lineHeight = 16.sp,
    ),
    val labelMediumBold: MNTextStyle = labelMedium.copy(
        style = labelMedium.style.copy(fontWeight = FontWeight.Bold)
    ),
    val labelMediumExtraBold: MNTextStyle = labelMedium.copy(
        style = labelMedium.style.copy(fontWeight = FontWeight.Black)
    ),
    val labelSmall: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 12.sp,
        lineHeight = 16.sp,
    ),
    val labelSmallBold: MNTextStyle = labelSmall.copy(
        style = labelSmall.style.copy(fontWeight = FontWeight.Bold)
    ),
    val labelSmallExtraBold: MNTextStyle = labelSmall.copy(
        style = labelSmall.style.copy(fontWeight = FontWeight.Black)
    ),
    val body: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 17.sp,
        lineHeight = 25.sp,
    ),
    val bodyBold: MNTextStyle = body.copy(
        style = body.style.copy(fontWeight = FontWeight.Bold)
    ),
    val bodyInput: MNTextStyle = body.copy(
        style = body.style.copy(
            fontWeight = FontWeight.Medium,
            lineHeight = 22.sp,
        )
    ),
    val bodySmall: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 15.sp,
        lineHeight = 22.sp,
    ),
    val bodySmallBold: MNTextStyle = bodySmall.copy(
        style = bodySmall.style.copy(fontWeight = FontWeight.Bold)
    ),
)
